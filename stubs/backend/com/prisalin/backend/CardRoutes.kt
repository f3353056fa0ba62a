// Backend stand-in for cards: the user's cards, the banks that take part, and card-to-card
// transfers. Card numbers and pins arrive RSA-encrypted with the public key served here; the
// stand-in holds the private key and reads them. A transfer needs the one-time code printed in the
// log, an amount within the bank's limits, and moves money from the source card to the target.
package com.prisalin.backend

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

const val CARDS = "cards.list"
const val CARD_BALANCES = "cards.balances"
const val CARD_OTP = "cards.otp"
/** The last one-time code request as the app sent it (its cards, "pan" the source and "targetPan" the destination). */
const val CARD_OTP_REQUEST = "cards.otp.request"
/** The user's past transfers, offered again as repeat transfers (each keeps the recipient's name the app sent). */
const val CARD_REPEATS = "cards.repeats"
/** A new card's balance in rials; tests may set another. */
const val CARD_START_BALANCE = "cards.startBalance"
/** The banks that ask for a card's external registration on their own page, by bank code (0 force, 1 optional); the others ask none (2). */
const val CARD_REGISTRATION = "cards.registration"

/** The banks that ask for the cards' verification before a transfer, by bank code (1 verify); the others ask none (0). */
const val CARD_TRANSFER_METHOD = "cards.transferMethod"
/** The card numbers whose accounts fail the verification; tests may add some. */
const val CARD_UNVERIFIED = "cards.unverified"

private fun registration(state: BackendState, code: String) = state.get(CARD_REGISTRATION) { mutableMapOf<String, Int>() }[code] ?: 2

private class Bank(val code: String, val name: String, val prefix: String, val min: Long, val max: Long, val active: Boolean)

private val banks = listOf(
    Bank("017", "Bank One", "603799", 10_000, 100_000_000, true),
    Bank("012", "Bank Two", "610433", 10_000, 50_000_000, true),
    Bank("055", "Bank Three", "627412", 10_000, 30_000_000, false),
)

private fun bankOf(pan: String) = banks.firstOrNull { pan.startsWith(it.prefix) }

/** A card's bank code and name, by its first six digits (the wallet's card cash-out names it so too). */
fun cardBank(pan: String): Pair<String, String>? = bankOf(pan)?.let { it.code to it.name }

private fun keys(state: BackendState): KeyPair =
    state.get("cards.keys") { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }

private fun publicPem(state: BackendState) = "-----BEGIN PUBLIC KEY-----\n" +
    Base64.getMimeEncoder().encodeToString(keys(state).public.encoded) + "\n-----END PUBLIC KEY-----"

private fun decrypt(state: BackendState, value: String): String =
    Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
        init(Cipher.DECRYPT_MODE, keys(state).private)
        String(doFinal(Base64.getDecoder().decode(value)), Charsets.UTF_8)
    }

/**
 * The server's half of the payment handshake: its EC public key (hex) behind a two-digit bucket id,
 * cut into pieces of 40, 44, 48 and 52 characters laid out in an order that is its own inverse,
 * followed by the order's labels, as the app reads it.
 */
private fun serverKey(state: BackendState): String {
    val pub = state.get("cards.ecKeys") { KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair() }.public.encoded
    val raw = "%02d".format((0..99).random()) + pub.joinToString("") { "%02X".format(it) }
    val lengths = listOf(40, 44, 48, 52)
    val starts = lengths.runningFold(0, Int::plus)
    val order = listOf(listOf(0, 1, 2, 3), listOf(1, 0, 3, 2), listOf(2, 3, 0, 1), listOf(3, 2, 1, 0)).random()
    val slots = arrayOfNulls<String>(4)
    lengths.indices.forEach { slots[order[it]] = raw.substring(starts[it], starts[it + 1]) }
    return slots.joinToString("") + order.joinToString("") { listOf("3", "B", "1", "F")[it] }
}

private fun cards(state: BackendState) = state.get(CARDS) { java.util.concurrent.CopyOnWriteArrayList<MutableMap<String, Any?>>() }
private fun balances(state: BackendState) = state.get(CARD_BALANCES) { java.util.concurrent.ConcurrentHashMap<String, Long>() }

private fun repeats(state: BackendState) = state.get(CARD_REPEATS) { java.util.concurrent.CopyOnWriteArrayList<MutableMap<String, Any?>>() }

/** A repeat transfer as the app reads it: its cards, amount and icon among its info lines. */
private fun repeatJson(r: Map<String, Any?>) = mapOf("id" to r["id"], "title" to r["title"], "subTitle" to r["subTitle"],
    "imageId" to r["iconId"], "pinned" to false,
    "info" to listOf("sourceIndex", "destinationIndex", "amount", "iconId").map { mapOf("label" to it, "value" to r[it]?.toString()) })

/** A card's expiry as the app sends it: the Jalali year and month, "1403/05". */
private val YEAR_MONTH = Regex("(\\d{4})/(\\d{2})")

/** Whether a card's expiry month has passed: compared with today's Jalali month (the calendar of the app's date picker). */
private fun expired(expireDate: Any?): Boolean {
    val (year, month) = YEAR_MONTH.matchEntire(expireDate?.toString() ?: return false)?.destructured ?: return false
    val today = java.time.LocalDate.now()
    val (thisYear, thisMonth) = calendarcore.CalendarInstance.getInstance().toJalali(today.year, today.monthValue, today.dayOfMonth)
    return year.toInt() * 12 + month.toInt() < thisYear * 12 + thisMonth
}

/** A card as the lists give it: its number masked (the first six and last four digits, by which the app finds its bank),
 *  in the default zone (0: the stand-in registers no card in a bank's own zone), with its bank's external registration,
 *  its stored expiry and whether that has passed. */
private fun cardJson(state: BackendState, card: Map<String, Any?>) = card.filterKeys { it != "pan" && it != "zone" } +
    ("pan" to card["pan"]?.toString()?.let { it.take(6) + "******" + it.takeLast(4) }) + ("cardZones" to listOf(0)) +
    ("externalRegistrationMode" to card["pan"]?.toString()?.let(::bankOf)?.let { registration(state, it.code) }) +
    ("expired" to expired(card["expireDate"]))

/** Reads a card sent as {type, value}: type 2 is a card index, any other an encrypted number. */
private fun panOf(state: BackendState, pan: Map<*, *>?): String {
    val value = pan?.get("value")?.toString() ?: throw IllegalArgumentException("card missing")
    return if (pan["type"]?.toString()?.toDouble()?.toInt() == 2)
        cards(state).firstOrNull { it["cardIndex"] == value }?.get("pan") as String? ?: throw IllegalArgumentException("no card $value")
    else decrypt(state, value)
}

private fun cardRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private val ok = mapOf("status" to 0, "title" to "ok")

private const val DEBIT_SERVICE = 6

/** Attaches a source card (sent by its index) to a service, or detaches it; a card attached already answers 4053. */
private fun attach(call: Call, attach: Boolean): Reply {
    val body = call.json(Map::class.java)
    val index = (body["pan"] as Map<*, *>?)?.get("value") ?: return Reply.error(400, "card missing")
    val service = (body["serviceType"] as Number?)?.toInt() ?: return Reply.error(400, "service missing")
    val card = cards(call.state).firstOrNull { it["cardIndex"] == index && it["zone"] == "source" } ?: return Reply.error(404, "no such card")
    val attached = (card["attachedServiceType"] as List<*>?).orEmpty()
    if (attach && service in attached)
        return Reply(400, mapOf("result" to mapOf("status" to 4053, "title" to "error", "message" to "card is attached already")))
    if (!attach && service !in attached) return Reply.error(400, "card is not attached")
    card["attachedServiceType"] = if (attach) attached + service else (attached - service).ifEmpty { null }
    return Reply.ok(mapOf("result" to ok))
}

val cardRoutes: List<Route> = listOf(
    // The card-to-card screens read the transfer's bounds here too: the widest over the banks (each payment keeps its bank's).
    cardRoute("GET", "cards/config") {
        Reply.ok(mapOf("result" to ok, "vaultCert" to "vault", "externalRegisterDescription" to "",
            "cardXferMin" to banks.minOf { it.min }, "cardXferMax" to banks.maxOf { it.max }))
    },
    cardRoute("GET", "cards/certs/{name}") { Reply.ok(publicPem(it.state)) },
    cardRoute("GET", "cards/harim-cert/{bankCode}") {
        Reply.ok(mapOf("certFile" to publicPem(it.state), "certFileName" to "harim-${it.query["bankCode"]}", "harimTimeout" to 120))
    },
    cardRoute("GET", "cards/banks") { call ->
        Reply.ok(mapOf("result" to ok, "maxTimeout" to 120, "banks" to banks.map {
            mapOf("code" to it.code, "name" to it.name, "uid" to it.code, "active" to it.active, "cardPrefixes" to listOf(it.prefix),
                "profileCert" to "profile", "xferCert" to "xfer", "transferAmountMin" to it.min, "transferAmountMax" to it.max,
                // unless told, no bank asks for the card's external registration (2, IGNORE): a new source card goes on to the transfer
                "cardExternalRegistrationMode" to registration(call.state, it.code),
                "badge" to if (it.active) null else mapOf("message" to "${it.name} is out of reach for now", "value" to "out of reach",
                    "backgroundColor" to "#FFEEEEEE", "borderColor" to "#FF9E9E9E", "textColor" to "#FF616161"))
        }))
    },
    cardRoute("POST", "cards/register") { call ->
        val body = call.json(Map::class.java)
        val pan = decrypt(call.state, body["encryptedPan"]?.toString() ?: return@cardRoute Reply.error(400, "card number missing"))
        val bank = bankOf(pan)
        if (pan.length != 16 || pan.any { !it.isDigit() } || bank == null) return@cardRoute Reply.error(400, "card number is not valid")
        val zone = if (body["targetSide"] == true) "destination" else "source"
        val list = cards(call.state)
        list.firstOrNull { it["pan"] == pan && it["zone"] == zone }?.let { return@cardRoute Reply.error(409, "card already added") }
        val card = mutableMapOf<String, Any?>(
            "cardIndex" to "c${list.size + 1}-${pan.takeLast(4)}", "pan" to pan, "zone" to zone, "prefix" to pan.take(6),
            "postfix" to pan.takeLast(4), "cardOwner" to body["cardOwner"], "bankName" to bank.name, "bankCode" to bank.code,
            "pinned" to false, "active" to bank.active, "requestDate" to System.currentTimeMillis(), "alias" to null,
            "expireDate" to body["expireDate"],
        )
        list.add(card)
        balances(call.state).putIfAbsent(pan, call.state.get(CARD_START_BALANCE) { 10_000_000L })
        // a bank that asks for the card's external registration names its page for this card
        val redirect = if (registration(call.state, bank.code) == 2) null else "https://bank${bank.code}.invalid/register/${card["cardIndex"]}"
        Reply.ok(mapOf("result" to ok, "cardInfo" to cardJson(call.state, card), "redirectUrl" to redirect))
    },
    cardRoute("POST", "cards/source") { call -> Reply.ok(mapOf("result" to ok, "cards" to cards(call.state).filter { it["zone"] == "source" }.map { cardJson(call.state, it) })) },
    cardRoute("POST", "cards/destination") { call -> Reply.ok(mapOf("result" to ok, "cards" to cards(call.state).filter { it["zone"] == "destination" }.map { cardJson(call.state, it) })) },
    // Card management: the same lists, the user's own cards with the services a card may be attached to
    // (6: the debit card service), and a source card attached to or detached from a service.
    cardRoute("GET", "cards/management/source") { call ->
        Reply.ok(mapOf("result" to ok, "availableServiceType" to listOf(DEBIT_SERVICE),
            "cards" to cards(call.state).filter { it["zone"] == "source" }.map { cardJson(call.state, it) }))
    },
    cardRoute("GET", "cards/management/destination") { call -> Reply.ok(mapOf("result" to ok, "cards" to cards(call.state).filter { it["zone"] == "destination" }.map { cardJson(call.state, it) })) },
    cardRoute("POST", "cards/debit/attach") { call -> attach(call, true) },
    cardRoute("POST", "cards/debit/detach") { call -> attach(call, false) },
    cardRoute("PUT", "cards/update") { call ->
        val body = call.json(Map::class.java)
        val card = cards(call.state).firstOrNull { it["cardIndex"] == body["cardIndex"] } ?: return@cardRoute Reply.error(404, "no such card")
        // an emptied name leaves the card with none, so the app names it by its bank
        body["alias"]?.let { card["alias"] = it.toString().ifBlank { null } }
        body["pinned"]?.let { card["pinned"] = it }
        body["expireDate"]?.takeIf { YEAR_MONTH.matches(it.toString()) }?.let { card["expireDate"] = it }
        Reply.ok(mapOf("result" to ok, "cardInfo" to cardJson(call.state, card)))
    },
    cardRoute("DELETE", "cards/{cardIndex}") { call ->
        val removed = cards(call.state).removeIf { it["cardIndex"] == call.query["cardIndex"] }
        if (removed) Reply.ok(mapOf("result" to ok, "cardIndex" to call.query["cardIndex"])) else Reply.error(404, "no such card")
    },
    cardRoute("POST", "cards/profile") { call ->
        val pan = panOf(call.state, call.json(Map::class.java)["pan"] as Map<*, *>?)
        val bank = bankOf(pan) ?: return@cardRoute Reply.error(400, "card number is not valid")
        val owner = cards(call.state).firstOrNull { it["pan"] == pan }?.get("cardOwner") ?: "Card holder ${pan.takeLast(4)}"
        Reply.ok(mapOf("result" to ok, "cardHolder" to owner, "bankName" to bank.name))
    },
    // A source card's check before a transfer: one of the user's cards, the amount within its bank's bounds; no further
    // confirmation is asked (cardTransferMethod 0) beyond the payment's one-time code.
    cardRoute("POST", "cards/check-source") { call ->
        val body = call.json(Map::class.java)
        val card = cards(call.state).firstOrNull { it["zone"] == "source" && it["prefix"] == body["prefix"] && it["postfix"] == body["postfix"] }
            ?: return@cardRoute Reply.error(404, "no such source card")
        val bank = bankOf(card["pan"].toString()) ?: return@cardRoute Reply.error(400, "source card is not valid")
        val amount = (body["amount"] as Number?)?.toLong() ?: 0L
        if (amount < bank.min || amount > bank.max) return@cardRoute Reply.error(400, "amount must be between ${bank.min} and ${bank.max}")
        val method = call.state.get(CARD_TRANSFER_METHOD) { mutableMapOf<String, Int>() }[bank.code] ?: 0
        Reply.ok(mapOf("result" to ok, "cardTransferMethod" to method, "description" to "", "kycDescription" to "", "cert" to "xfer"))
    },
    // The cards' verification a bank asks for (the check's method 1): both cards read with the check's certificate, each
    // account verified unless listed under CARD_UNVERIFIED; a failure carries its dialogue box.
    cardRoute("POST", "cards/verify") { call ->
        val body = call.json(Map::class.java)
        if (body["cert"] != "xfer") return@cardRoute Reply.error(400, "certificate unknown")
        val unverified = call.state.get(CARD_UNVERIFIED) { java.util.concurrent.CopyOnWriteArraySet<String>() }
        val failed = listOf(body["pan"], body["targetPan"]).map { panOf(call.state, it as Map<*, *>?) }.firstOrNull { it in unverified }
            ?: return@cardRoute Reply.ok(mapOf("result" to mapOf("status" to 1, "title" to "verified")))
        Reply(400, mapOf("result" to mapOf("status" to 400, "title" to "error", "message" to "account not verified"),
            "title" to "Verification failed", "failedDialogueBox" to mapOf("title" to "Account of card ...${failed.takeLast(4)} not verified",
                "imageId" to "verification-failed", "description" to "The bank could not verify this card's account", "helpUrl" to "")))
    },
    cardRoute("POST", "cards/payment-config") { call ->
        val body = call.json(Map::class.java)
        val bank = banks.firstOrNull { it.code == body["bankCode"] } ?: return@cardRoute Reply.error(400, "bank not supported")
        Reply.ok(mapOf("result" to ok, "minAmount" to bank.min, "maxAmount" to bank.max, "trace" to serverKey(call.state)))
    },
    cardRoute("POST", "cards/otp") { call ->
        val body = call.json(Map::class.java)
        call.state.values[CARD_OTP_REQUEST] = body
        val source = panOf(call.state, body["pan"] as Map<*, *>?)
        val code = (100_000..999_999).random().toString()
        call.state.get(CARD_OTP) { java.util.concurrent.ConcurrentHashMap<String, String>() }[source] = code
        Backend.log("one-time code for card ...${source.takeLast(4)}: $code")
        Reply.ok(mapOf("result" to ok, "validityDuration" to 120))
    },
    // Repeat transfers: each transfer made is offered again; the user may rename it, change its amount or icon, or remove it.
    cardRoute("GET", "cards/repeat") { call -> Reply.ok(mapOf("result" to ok, "recommendations" to repeats(call.state).map(::repeatJson))) },
    cardRoute("GET", "cards/repeat/config") {
        Reply.ok(mapOf("result" to ok, "icons" to listOf("icon-1", "icon-2", "icon-3"),
            "banner" to mapOf("title" to "Repeat transfers", "description" to "Your transfers show here to be made again", "imageId" to "repeat-banner")))
    },
    cardRoute("PUT", "cards/repeat") { call ->
        val body = call.json(Map::class.java)
        val r = repeats(call.state).firstOrNull { it["id"] == body["id"] } ?: return@cardRoute Reply.error(404, "no such repeat transfer")
        body["alias"]?.let { r["title"] = it }
        body["iconId"]?.let { r["iconId"] = it }
        body["amount"]?.let { r["amount"] = it.toString().toLong(); r["subTitle"] = it.toString() }
        Reply.ok(mapOf("result" to ok))
    },
    cardRoute("DELETE", "cards/repeat/{id}") { call ->
        if (repeats(call.state).removeIf { it["id"] == call.query["id"] }) Reply.ok(mapOf("result" to ok)) else Reply.error(404, "no such repeat transfer")
    },
    cardRoute("POST", "cards/payment") { call ->
        val body = call.json(Map::class.java)
        val source = panOf(call.state, body["source"] as Map<*, *>?)
        val target = panOf(call.state, body["destination"] as Map<*, *>?)
        val amount = (body["amount"] as Number?)?.toLong() ?: return@cardRoute Reply.error(400, "amount missing")
        val bank = bankOf(source) ?: return@cardRoute Reply.error(400, "source card is not valid")
        if (amount < bank.min || amount > bank.max) return@cardRoute Reply.error(400, "amount must be between ${bank.min} and ${bank.max}")
        val secret = Backend.gson.fromJson(decrypt(call.state, body["encryptedPinDto"]?.toString() ?: ""), Map::class.java)
        val otp = call.state.get(CARD_OTP) { java.util.concurrent.ConcurrentHashMap<String, String>() }
        if (otp[source] == null || otp[source] != secret["pin"]) return@cardRoute Reply.error(400, "one-time code is wrong")
        otp.remove(source)
        val balance = balances(call.state)
        if ((balance[source] ?: 0) < amount) return@cardRoute Reply.error(400, "not enough money on the card")
        balance.merge(source, -amount, Long::plus)
        balance.merge(target, amount, Long::plus)
        val indexOf = { pan: String, zone: String -> cards(call.state).firstOrNull { it["pan"] == pan && it["zone"] == zone }?.get("cardIndex") }
        repeats(call.state).add(mutableMapOf("id" to "r${repeats(call.state).size + 1}", "title" to "To card ...${target.takeLast(4)}",
            "subTitle" to "$amount", "sourceIndex" to indexOf(source, "source"), "destinationIndex" to indexOf(target, "destination"),
            "amount" to amount, "iconId" to "icon-1", "destFullName" to body["destFullName"]))
        Reply.ok(mapOf("result" to ok, "status" to "SUCCESS", "title" to "Transfer done", "amount" to amount,
            "message" to "$amount moved to card ...${target.takeLast(4)}"))
    },
)
