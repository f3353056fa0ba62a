// Backend stand-in, payment SDK: purchases (a ticket for an amount), the ticket's payment
// features, selecting one, the wallet balance, payment from the wallet or by card with a one-time
// code (printed in the log); each payment's receipt is computed from the payment.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap

const val SDK_PURCHASES = "sdk.purchases"
const val SDK_CARD_CODES = "sdk.cardCodes"
const val SDK_WALLET_CODES = "sdk.walletCodes"
const val SDK_TAC_ACCEPTED = "sdk.tacAccepted"

/** The features a ticket is paid with: transactionType, name, protectionState (3 wallet, 1 one-time code, 2 the user's PIN). */
private val sdkFeatures = listOf(Triple(1, "wallet", 3), Triple(2, "card", 1), Triple(3, "pin", 2))

class Purchase(val ticket: String, val amount: Long, val payload: String?) {
    @Volatile var trackingCode: String? = null
}

private fun purchases(state: BackendState) = state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
private fun cardCodes(state: BackendState) = state.get(SDK_CARD_CODES) { ConcurrentHashMap<String, String>() }
/** A wallet payment's one-time codes: the user id it was sent for, to its ticket and code. */
private fun walletCodes(state: BackendState) = state.get(SDK_WALLET_CODES) { ConcurrentHashMap<String, Pair<String, String>>() }
/** The users who have accepted the SDK's terms. */
private fun tacAccepted(state: BackendState) = state.get(SDK_TAC_ACCEPTED) { ConcurrentHashMap.newKeySet<String>() }
private fun sdkWallet(state: BackendState) = (state.values[WALLET_BALANCE] as? Number)?.toLong() ?: 0L
private val sdkOk = mapOf("status" to 0, "title" to "ok")

private fun sdkRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun Call.bodyMap(): Map<*, *> = json(Map::class.java) ?: emptyMap<Any, Any>()

/** The ticket's unpaid purchase, or the reply that refuses it. */
private fun unpaid(call: Call, ticket: String?): Pair<Purchase?, Reply?> {
    val purchase = ticket?.let { purchases(call.state)[it] } ?: return null to Reply.error(404, "unknown ticket")
    if (purchase.trackingCode != null) return null to Reply.error(409, "ticket already paid")
    return purchase to null
}

/** The receipt of a payment: success with its tracking code, or failure with the reason. */
private fun receipt(purchase: Purchase, via: String, failure: String? = null): Map<String, Any?> = mapOf(
    "result" to sdkOk,
    "paymentResult" to if (failure == null) 0 else 1,
    "status" to if (failure == null) "success" else "failure",
    "title" to if (failure == null) "Paid by $via" else "Payment failed",
    "message" to failure,
    "amount" to purchase.amount,
    "trackingCode" to purchase.trackingCode,
    "payInfo" to Backend.gson.toJson(mapOf("trackingCode" to purchase.trackingCode, "amount" to purchase.amount, "psp" to via)),
    "autoRedirect" to false,
    "activityInfo" to mapOf(
        0 to mapOf("title" to "Amount", "value" to purchase.amount.toString(), "copyable" to "false"),
        1 to mapOf("title" to "Ticket", "value" to purchase.ticket, "copyable" to "true"),
    ) + (purchase.trackingCode?.let { mapOf(2 to mapOf("title" to "Tracking code", "value" to it, "copyable" to "true")) } ?: emptyMap()),
)

/** A purchase of [amount] for [payload] ("cashin": paying it charges the wallet); its ticket. */
fun sdkPurchase(state: BackendState, amount: Long, payload: String?, ticket: String = "v2:" + (100_000 + purchases(state).size)): String {
    purchases(state)[ticket] = Purchase(ticket, amount, payload)
    return ticket
}

private fun markPaid(call: Call, purchase: Purchase, via: String) {
    purchase.trackingCode = "P" + (1_000_000 + purchases(call.state).values.count { it.trackingCode != null })
    call.state.get(PAID_AT) { ConcurrentHashMap<String, Long>() }[purchase.ticket] = System.currentTimeMillis()
    // A cash-in ticket charges the wallet once it is paid (by card), not when it is issued.
    if (purchase.payload == "cashin") synchronized(call.state) { call.state.values[WALLET_BALANCE] = sdkWallet(call.state) + purchase.amount }
    settleTolls(call.state, purchase.payload)
    settleWalletTransfer(call.state, purchase)
    settleBill(call.state, purchase)
    recordPaid(call.state, purchase.ticket)
    if (purchase.payload?.startsWith("toll:") == true) countPayment(call.state, TOLLS_CAMPAIGN, 405)
    Backend.log("sdk: ticket ${purchase.ticket} paid ${purchase.amount} by $via, tracking code ${purchase.trackingCode}")
}

/** Pays the purchase from the wallet: its receipt, or a failure receipt when the balance is short. */
private fun payFromWallet(call: Call, purchase: Purchase): Reply {
    synchronized(call.state) {
        val now = sdkWallet(call.state)
        if (now < purchase.amount) return Reply.ok(receipt(purchase, "wallet", "Wallet balance is short of the amount"))
        call.state.values[WALLET_BALANCE] = now - purchase.amount
    }
    markPaid(call, purchase, "wallet")
    return Reply.ok(receipt(purchase, "wallet"))
}

val sdkRoutes: List<Route> = listOf(
    // A merchant (or the app) creates a purchase: a v2 ticket for the amount.
    sdkRoute("POST", "sdk/purchases") { call ->
        val body = call.bodyMap()
        val amount = (body["amount"] as? Number)?.toLong() ?: return@sdkRoute Reply.error(400, "amount missing")
        if (amount <= 0) return@sdkRoute Reply.error(400, "amount must be positive")
        val ticket = sdkPurchase(call.state, amount, body["payload"] as? String)
        Reply.ok(mapOf("result" to sdkOk, "ticket" to ticket, "amount" to amount))
    },
    sdkRoute("GET", "sdk/features") { call ->
        val (purchase, refused) = unpaid(call, call.query["ticket"])
        refused ?: Reply.ok(mapOf("result" to sdkOk, "amount" to purchase!!.amount, "features" to sdkFeatures.map { (type, name, protection) ->
            val short = name == "wallet" && sdkWallet(call.state) < purchase.amount
            mapOf("name" to name, "title" to name, "transactionType" to type, "protectionState" to protection,
                "visible" to true, "status" to if (short) "disabled" else "enabled",
                "badge" to if (short) mapOf("message" to "Wallet balance is short of the amount") else null)
        }))
    },
    sdkRoute("POST", "sdk/features/select") { call ->
        val body = call.bodyMap()
        val (purchase, refused) = unpaid(call, body["ticket"] as? String)
        val feature = sdkFeatures.firstOrNull { it.second == body["featureName"] } ?: return@sdkRoute refused ?: Reply.error(400, "unknown feature")
        refused ?: Reply.ok(mapOf("result" to sdkOk, "amount" to purchase!!.amount, "walletBalance" to sdkWallet(call.state),
            "payUrl" to "sdk/pay/${feature.second}", "redirectUrl" to null))
    },
    sdkRoute("GET", "sdk/wallet/balance") { call ->
        Reply.ok(mapOf("result" to sdkOk, "amount" to sdkWallet(call.state)))
    },
    sdkRoute("POST", "sdk/pay/wallet") { call ->
        val (purchase, refused) = unpaid(call, call.bodyMap()["ticket"] as? String)
        refused ?: payFromWallet(call, purchase!!)
    },
    // A one-time code for paying the ticket from the wallet; it is printed in the log.
    sdkRoute("POST", "sdk/otp") { call ->
        val (purchase, refused) = unpaid(call, call.bodyMap()["ticket"] as? String)
        if (refused != null) return@sdkRoute refused
        val userId = "wallet-" + purchase!!.ticket
        val code = (100_000 + java.security.SecureRandom().nextInt(900_000)).toString()
        walletCodes(call.state)[userId] = purchase.ticket to code
        Backend.log("sdk: one-time code for the wallet payment of ticket ${purchase.ticket}: $code")
        Reply.ok(mapOf("result" to sdkOk, "userId" to userId))
    },
    // The right code pays its ticket from the wallet; a wrong one is refused and moves no money.
    sdkRoute("POST", "sdk/otp/verify") { call ->
        val body = call.bodyMap()
        val (ticket, code) = (body["userId"] as? String)?.let { walletCodes(call.state)[it] }
            ?: return@sdkRoute Reply.ok(mapOf("result" to mapOf("status" to 1, "title" to "No one-time code was sent")))
        if (body["otp"] != code) return@sdkRoute Reply.ok(mapOf("result" to mapOf("status" to 1, "title" to "Wrong one-time code")))
        val (purchase, refused) = unpaid(call, ticket)
        if (refused != null) return@sdkRoute refused
        walletCodes(call.state).remove(body["userId"])
        payFromWallet(call, purchase!!)
    },
    // The signed-in user's PIN pays the ticket from the wallet; a wrong one is refused and moves no money.
    sdkRoute("POST", "sdk/pay/pin") { call ->
        val body = call.bodyMap()
        val login = call.state.get("login") { LoginState() }
        val user = call.header("Authorization")?.substringAfterLast(' ')?.let { login.userIdOfAccess[it] }?.let { login.users[it] }
            ?: return@sdkRoute Reply.error(401, "unauthorized")
        val pin = (body["encryptedPinDto"] as? Map<*, *>)?.get("pin")
        if (user.pin == null || pin != user.pin) return@sdkRoute Reply.ok(mapOf("result" to mapOf("status" to 1, "title" to "Wrong PIN")))
        val (purchase, refused) = unpaid(call, body["ticket"] as? String)
        refused ?: payFromWallet(call, purchase!!)
    },
    // A paid ticket's receipt address, named by its tracking code (the receipt's footer link).
    sdkRoute("GET", "sdk/receipts/share") { call ->
        val purchase = call.query["ticket"]?.let { purchases(call.state)[it] } ?: return@sdkRoute Reply.error(404, "unknown ticket")
        val code = purchase.trackingCode
            ?: return@sdkRoute Reply.ok(mapOf("result" to mapOf("status" to 1, "title" to "The ticket is not paid")))
        Reply.ok(mapOf("result" to sdkOk, "url" to "http://${call.header("host")}/sdk/receipts/$code"))
    },
    // A card's one-time password for paying by card (the body names the card, not the ticket); it is printed in the log.
    sdkRoute("POST", "sdk/cards/otp") { call ->
        val pan = (call.bodyMap()["pan"] as? Map<*, *>)?.get("value") as? String ?: return@sdkRoute Reply.error(400, "card missing")
        val code = (100_000 + java.security.SecureRandom().nextInt(900_000)).toString()
        cardCodes(call.state)[pan] = code
        Backend.log("sdk: one-time password for card ${pan.takeLast(4)}: $code")
        Reply.ok(mapOf("result" to sdkOk))
    },
    // The SDK's terms for the signed-in user (to accept until they have), and their acceptance.
    sdkRoute("GET", "sdk/tac") { call -> sdkTac(call, accept = false) },
    sdkRoute("POST", "sdk/tac/accept") { call -> sdkTac(call, accept = true) },
    sdkRoute("POST", "sdk/pay/card") { call ->
        val body = call.bodyMap()
        val (found, refused) = unpaid(call, body["ticket"] as? String)
        val purchase = found ?: return@sdkRoute refused!!
        // the source card's password was sent for it; encryptedPinDto is the JSON of the password (pin) and CVV2
        val pan = (body["source"] as? Map<*, *>)?.get("value") as? String
        val code = pan?.let { cardCodes(call.state)[it] } ?: return@sdkRoute Reply.error(400, "no one-time code was sent")
        val pin = (body["encryptedPinDto"] as? String)?.let { runCatching { Backend.gson.fromJson(it, Map::class.java)?.get("pin") }.getOrNull() }
        if (pin != code) return@sdkRoute Reply.ok(receipt(purchase, "card", "Wrong one-time code"))
        cardCodes(call.state).remove(pan)
        markPaid(call, purchase, "card")
        Reply.ok(receipt(purchase, "card"))
    },
)

private fun sdkTac(call: Call, accept: Boolean): Reply {
    call.query["ticket"]?.let { purchases(call.state)[it] } ?: return Reply.error(404, "unknown ticket")
    val login = call.state.get("login") { LoginState() }
    val userId = call.header("Authorization")?.substringAfterLast(' ')?.let { login.userIdOfAccess[it] }
        ?: return Reply.error(401, "unauthorized")
    if (accept) tacAccepted(call.state).add(userId)
    return Reply.ok(mapOf(
        "result" to sdkOk,
        "shouldAcceptTac" to (userId !in tacAccepted(call.state)),
        "tacUrl" to "http://${call.header("host")}/sdk/tac/page",
        "userDetail" to mapOf("userId" to userId, "cellNumber" to login.users[userId]?.cellNumber),
    ))
}
