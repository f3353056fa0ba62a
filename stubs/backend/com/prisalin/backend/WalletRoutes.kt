// Backend stand-in, wallet, cash-in and cash-out. The user's wallet is [WALLET_BALANCE] (rials),
// which the other features' payments lower too. A transfer to a phone number, once its ticket is paid, moves money from it to
// that number's wallet; cash-in raises it; cash-out to a card or an IBAN lowers it. Transfers and
// cash-outs are bounded per request and by a daily cap, whose remainder is computed from what was
// moved today. Card, national code and IBAN inquiries are computed from their digits; card numbers
// arrive RSA-encrypted under the key the card routes serve.
package com.prisalin.backend

import java.math.BigInteger
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

const val WALLET_OTHERS = "wallet.others"
const val WALLET_TRANSFER_MIN = 10_000L
const val WALLET_TRANSFER_MAX = 50_000_000L
const val WALLET_DAILY_CAP = 100_000_000L
const val CASH_IN_MIN = 10_000L
const val CASH_IN_MAX = 500_000_000L
const val CASH_OUT_MIN = 100_000L
const val CASH_OUT_MAX = 200_000_000L
const val CASH_OUT_DAILY_CAP = 300_000_000L

/** The cash-outs to a card, by ticket: the record their details are read from. */
const val CASH_OUTS_TO_CARD = "cashout.card"

/** Cash-in voucher codes handed out by their issuer, each with the rials it adds to the wallet once (none unless told). */
const val CASH_IN_VOUCHERS = "cashin.vouchers"

private val ok = mapOf("status" to 0, "title" to "ok")

private fun walletRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

/** The user's wallet balance. */
private fun balance(state: BackendState) = (state.values[WALLET_BALANCE] as? Number)?.toLong() ?: 0L

private fun others(state: BackendState) = state.get(WALLET_OTHERS) { ConcurrentHashMap<String, Long>() }

/** What was moved today under [key] (transfers or cash-outs). */
private fun movedToday(state: BackendState, key: String): Long {
    val day = state.get("$key.day") { ConcurrentHashMap<String, Long>() }
    return day[LocalDate.now().toString()] ?: 0L
}

private fun addMoved(state: BackendState, key: String, amount: Long) {
    state.get("$key.day") { ConcurrentHashMap<String, Long>() }.merge(LocalDate.now().toString(), amount, Long::plus)
}

/** Lowers the wallet by [amount] within the limits (with [charge] false, only checks them); the error reply, or null when done. */
@Synchronized
private fun withdraw(state: BackendState, key: String, amount: Long, min: Long, max: Long, cap: Long, charge: Boolean = true): Reply? {
    if (amount < min || amount > max) return Reply.error(400, "the amount must be between $min and $max rials")
    if (movedToday(state, key) + amount > cap) return Reply.error(400, "the amount is more than today's remaining cap")
    if (balance(state) < amount) return Reply.error(402, "the wallet balance is short")
    if (!charge) return null
    state.values[WALLET_BALANCE] = balance(state) - amount
    addMoved(state, key, amount)
    return null
}

private fun ticket(what: String) = "$what-" + java.util.UUID.randomUUID().toString().take(8)

/** An Iranian national code: ten digits, not all the same, whose last digit checks the others. */
fun validNationalCode(code: String): Boolean {
    if (code.length != 10 || code.any { !it.isDigit() } || code.all { it == code[0] }) return false
    val r = (0 until 9).sumOf { (code[it] - '0') * (10 - it) } % 11
    return (code[9] - '0') == if (r < 2) r else 11 - r
}

/** An IBAN (IR and 24 digits) whose check digits hold (ISO 13616, mod 97). */
fun validIban(iban: String): Boolean {
    val s = iban.replace(" ", "").uppercase()
    if (!s.matches(Regex("IR\\d{24}"))) return false
    val digits = (s.substring(4) + s.substring(0, 4)).map { if (it.isLetter()) (it - 'A' + 10).toString() else it.toString() }.joinToString("")
    return BigInteger(digits).mod(BigInteger.valueOf(97)).toInt() == 1
}

/** The IBAN of an account number (22 digits: bank code and account) with its check digits. */
private fun ibanOf(bban: String): String {
    val check = 98 - BigInteger(bban + "1827" + "00").mod(BigInteger.valueOf(97)).toInt()
    return "IR" + "%02d".format(check) + bban
}

private val bankNames = mapOf("017" to "Bank One", "012" to "Bank Two", "055" to "Bank Three", "056" to "Bank Four")

private fun bankOfIban(iban: String) = iban.substring(5, 8)

/** The owner a number stands for, computed from its last digits. */
private fun ownerOf(digits: String) = "Holder" to digits.takeLast(4)

/** The key pair card numbers are encrypted under (the one the card routes serve too). */
private fun keys(state: BackendState): java.security.KeyPair =
    state.get("cards.keys") { java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }

/** A card sent as {type, value}: type 2 is a saved card's index, any other an encrypted number. */
private fun panOf(state: BackendState, pan: Map<*, *>?): String {
    val value = pan?.get("value")?.toString() ?: throw IllegalArgumentException("card missing")
    if (pan["type"]?.toString()?.toDouble()?.toInt() == 2)
        return state.get(CARDS) { java.util.concurrent.CopyOnWriteArrayList<MutableMap<String, Any?>>() }
            .firstOrNull { it["cardIndex"] == value }?.get("pan") as String? ?: throw IllegalArgumentException("no card $value")
    return javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
        init(javax.crypto.Cipher.DECRYPT_MODE, keys(state).private)
        String(doFinal(java.util.Base64.getDecoder().decode(value)), Charsets.UTF_8)
    }
}

/** A paid wallet transfer ("wallet-transfer:" and the number) moved to that number's wallet and counted in today's cap. */
fun settleWalletTransfer(state: BackendState, purchase: Purchase) {
    val dest = purchase.payload?.removePrefix("wallet-transfer:")?.takeIf { it != purchase.payload } ?: return
    others(state).merge(dest, purchase.amount, Long::plus)
    addMoved(state, "wallet.transferred", purchase.amount)
}

val walletRoutes: List<Route> = listOf(
    walletRoute("GET", "wallets/transfer/config") { call ->
        Reply.ok(mapOf("result" to ok, "minAmount" to WALLET_TRANSFER_MIN, "maxAmount" to WALLET_TRANSFER_MAX,
            "remainingCap" to (WALLET_DAILY_CAP - movedToday(call.state, "wallet.transferred")).coerceAtLeast(0),
            "walletBalance" to balance(call.state),
            "description" to "Up to %,d rials a day".format(WALLET_DAILY_CAP)))
    },
    walletRoute("GET", "wallets/profile/{cellNumber}") { call ->
        val cell = call.query["cellNumber"].orEmpty()
        if (!cell.matches(Regex("09\\d{9}"))) return@walletRoute Reply.error(400, "the phone number is not valid")
        val (first, last) = ownerOf(cell)
        Reply.ok(mapOf("result" to ok, "cellNumber" to cell, "firstName" to first, "lastName" to last,
            "userDetail" to mapOf("userId" to "user-$cell", "cellNumber" to cell, "name" to first, "surname" to last, "active" to true)))
    },
    walletRoute("GET", "cash-out/recommendations") { call ->
        // For a wallet transfer (type 13): the numbers transferred to before, the largest sum first.
        val numbers = if (call.query["type"] == "13") others(call.state).entries.sortedByDescending { it.value }.map { it.key } else emptyList()
        Reply.ok(mapOf("result" to ok, "recommendations" to numbers.map { mapOf("id" to it, "title" to it, "subTitle" to "", "type" to 0) }))
    },
    walletRoute("POST", "wallets/transfer/ticket") { call ->
        val body = call.json(Map::class.java)
        val amount = (body["amount"] as? Number)?.toLong() ?: return@walletRoute Reply.error(400, "amount missing")
        val dest = body["destCellNumber"]?.toString().orEmpty()
        if (!dest.matches(Regex("09\\d{9}"))) return@walletRoute Reply.error(400, "the phone number is not valid")
        withdraw(call.state, "wallet.transferred", amount, WALLET_TRANSFER_MIN, WALLET_TRANSFER_MAX, WALLET_DAILY_CAP, charge = false)?.let { return@walletRoute it }
        // the payment SDK's purchase: paying it charges the wallet and moves the amount (SdkRoutes' markPaid, settleWalletTransfer)
        val ticket = sdkPurchase(call.state, amount, "wallet-transfer:$dest")
        Backend.log("wallet transfer $amount to $dest, ticket $ticket to pay")
        Reply.ok(mapOf("result" to ok, "ticket" to ticket, "fallbackUrl" to "wallet/transfer/$ticket"))
    },
    walletRoute("GET", "cash-in/config") { call ->
        Reply.ok(mapOf("result" to ok, "minAmount" to CASH_IN_MIN, "maxAmount" to CASH_IN_MAX,
            "defaultAmountValue" to 500_000, "defaultAmounts" to listOf(200_000, 500_000, 1_000_000)))
    },
    walletRoute("POST", "cash-in") { call ->
        val amount = (call.json(Map::class.java)["amount"] as? Number)?.toLong() ?: return@walletRoute Reply.error(400, "amount missing")
        if (amount < CASH_IN_MIN || amount > CASH_IN_MAX) return@walletRoute Reply.error(400, "the amount must be between $CASH_IN_MIN and $CASH_IN_MAX rials")
        // the payment SDK's purchase: paying it charges the wallet (SdkRoutes' markPaid)
        val ticket = sdkPurchase(call.state, amount, "cashin")
        Backend.log("cash-in $amount, ticket $ticket to pay")
        Reply.ok(mapOf("result" to ok, "ticket" to ticket, "fallbackUrl" to "cash-in/$ticket"))
    },
    walletRoute("POST", "cash-in/vouchers/{code}") { call ->
        // a voucher handed out adds its amount to the wallet, once
        val code = call.query["code"].orEmpty()
        val amount = call.state.get(CASH_IN_VOUCHERS) { ConcurrentHashMap<String, Long>() }.remove(code)
            ?: return@walletRoute Reply.error(404, "the voucher code is not valid or was used")
        call.state.values[WALLET_BALANCE] = balance(call.state) + amount
        Backend.log("voucher $code redeemed: $amount rials, wallet now ${balance(call.state)}")
        Reply.ok(mapOf("result" to ok, "amount" to amount, "color" to 0x2E7D32, "imageId" to "voucher", "title" to "Voucher redeemed",
            "message" to "%,d rials were added to your wallet".format(amount), "status" to "Your prize"))
    },
    walletRoute("GET", "cash-out/info") { call ->
        Reply.ok(mapOf("result" to ok, "walletBalance" to balance(call.state),
            "remainingCap" to (CASH_OUT_DAILY_CAP - movedToday(call.state, "cashout.withdrawn")).coerceAtLeast(0),
            "maxAmount" to CASH_OUT_MAX, "minAmount" to CASH_OUT_MIN, "minEffectiveHours" to 24,
            "tacUrl" to "cash-out/terms", "certFile" to "cashout",
            // the same bounds and terms under the IBAN cash-out's names
            "minPayment" to CASH_OUT_MIN, "maxPayment" to CASH_OUT_MAX, "cashoutContractLink" to "cash-out/terms"))
    },
    walletRoute("GET", "cash-out/ibans") { call ->
        val code = call.query["nationalCode"].orEmpty()
        if (!validNationalCode(code)) return@walletRoute Reply.error(400, "the national code is not valid")
        val ibans = listOf("017", "012").mapIndexed { i, bank ->
            val iban = ibanOf("0" + bank + "000" + "%015d".format(code.toLong() * (i + 1)).takeLast(15))
            mapOf("id" to "$bank-$code", "iban" to iban, "name" to bankNames[bank], "title" to bankNames[bank],
                "alertNeeded" to false, "accountTypeNumber" to listOf(i), "backgroundColor" to "#1976D2")
        }
        Reply.ok(mapOf("result" to ok, "ibans" to ibans))
    },
    walletRoute("GET", "iban/{iban}/profile") { call ->
        val iban = call.query["iban"].orEmpty().uppercase()
        if (!validIban(iban)) return@walletRoute Reply.error(400, "the IBAN is not valid")
        val bank = bankOfIban(iban)
        val (first, last) = ownerOf(iban)
        Reply.ok(mapOf("result" to ok, "ownersInfo" to listOf(mapOf("firstName" to first, "lastName" to last)),
            "bankCode" to bank, "bankName" to (bankNames[bank] ?: "Bank $bank"), "imageId" to "bank-$bank"))
    },
    walletRoute("POST", "cash-out") { call ->
        val body = call.json(Map::class.java)
        val amount = (body["amount"] as? Number)?.toLong() ?: return@walletRoute Reply.error(400, "amount missing")
        val account = body["bankAccountId"]?.toString() ?: body["cardTokenId"]?.toString()
            ?: return@walletRoute Reply.error(400, "the destination is missing")
        withdraw(call.state, "cashout.withdrawn", amount, CASH_OUT_MIN, CASH_OUT_MAX, CASH_OUT_DAILY_CAP)?.let { return@walletRoute it }
        val ticket = ticket("cashout")
        Backend.log("cash-out $amount to $account, ticket $ticket, wallet now ${balance(call.state)}")
        Reply.ok(mapOf("result" to ok, "trackingCode" to ticket, "description" to "%,d rials are on their way".format(amount)))
    },
    walletRoute("GET", "cash-out/certs/{name}") { call ->
        Reply.ok("-----BEGIN PUBLIC KEY-----\n" + java.util.Base64.getMimeEncoder().encodeToString(keys(call.state).public.encoded) +
            "\n-----END PUBLIC KEY-----")
    },
    walletRoute("POST", "cash-out/card/profile") { call ->
        val pan = panOf(call.state, call.json(Map::class.java)["pan"] as? Map<*, *>)
        if (pan.length != 16 || pan.any { !it.isDigit() }) return@walletRoute Reply.error(400, "card number is not valid")
        val (bank, bankName) = cardBank(pan) ?: return@walletRoute Reply.error(400, "card number is not valid")
        val (first, last) = ownerOf(pan)
        Reply.ok(mapOf("result" to ok, "cardHolder" to "$first $last", "bankName" to bankName,
            "imageId" to "pattern-$bank", "logoImageId" to "bank-$bank", "colorRange" to listOf(0xFF1976D2.toInt(), 0xFF0D47A1.toInt())))
    },
    walletRoute("POST", "cash-out/card") { call ->
        val body = call.json(Map::class.java)
        val amount = (body["amount"] as? Number)?.toLong() ?: return@walletRoute Reply.error(400, "amount missing")
        val code = body["nationalCode"]?.toString().orEmpty()
        if (!validNationalCode(code)) return@walletRoute Reply.error(400, "the national code is not valid")
        val pan = panOf(call.state, body["targetPan"] as? Map<*, *>)
        withdraw(call.state, "cashout.withdrawn", amount, CASH_OUT_MIN, CASH_OUT_MAX, CASH_OUT_DAILY_CAP)?.let { return@walletRoute it }
        val ticket = ticket("cashout")
        val description = "%,d rials are on their way".format(amount)
        call.state.get(CASH_OUTS_TO_CARD) { ConcurrentHashMap<String, Map<String, Any?>>() }[ticket] = mapOf(
            "amount" to amount, "description" to description, "card" to pan.take(6) + "******" + pan.takeLast(4))
        Backend.log("cash-out $amount to card ${pan.takeLast(4)}, ticket $ticket, wallet now ${balance(call.state)}")
        Reply.ok(mapOf("result" to ok, "description" to description,
            "tacUrl" to "cash-out/terms", "detailUrl" to "cash-out/card/$ticket"))
    },
    // a card cash-out's details (its detailUrl): the amount, the description, the card and the tracking code
    walletRoute("GET", "cash-out/card/{ticket}") { call ->
        val ticket = call.query["ticket"].orEmpty()
        val record = call.state.get(CASH_OUTS_TO_CARD) { ConcurrentHashMap<String, Map<String, Any?>>() }[ticket]
            ?: return@walletRoute Reply.error(404, "no cash-out $ticket")
        Reply.ok(mapOf("result" to ok, "status" to "Done", "title" to "Cash-out to a card", "amount" to record["amount"],
            "message" to record["description"], "detailInfo" to mapOf("1" to mapOf(
                "Card" to mapOf("value" to record["card"], "copyable" to false),
                "Tracking code" to mapOf("value" to ticket, "copyable" to true)))))
    },
)
