// Backend stand-in for bills and top-up: bill types, inquiry by bill id and pay id (the amount is
// read from the pay id, the way a bill's ids carry it), mobile bills by phone number, a bill, top-up or
// internet package paid as a purchase of the payment SDK (charged, listed and counted once its ticket is
// paid: settleBill), top-up operators by prefix, amounts and saved numbers;
// offline payment: a scanned invoice read from its tracking code, paid through the payment SDK;
// barcodes: what a scanned or typed code is for, a QR campaign's prize (won once a token).
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

const val BILLS_PAID = "bills.paid"
/** Each payment's ticket -> its time of payment (ms). */
const val PAID_AT = "bills.paidAt"
const val PAID_AMOUNT = "bills.paidAmount"
const val BILL_RECOMMENDATIONS = "bills.recommendations"
const val TOP_UPS = "topup.list"

private val okResult = mapOf("status" to 0, "title" to "ok")

/** Bill types: 1 water, 2 electricity, 3 gas, 4 telephone, 5 mobile; the last bill id digit before the check digit. */
private val billTypes = listOf(1 to "Water", 2 to "Electricity", 3 to "Gas", 4 to "Telephone", 5 to "Mobile")

/** A bill type digit as the app's bill type code (its BillType: water 4, electricity 5, gas 6, telephone 7, mobile 11). */
private fun appBillType(digit: Int) = mapOf(1 to 4, 2 to 5, 3 to 6, 4 to 7, 5 to 11)[digit] ?: 0

private val operators = listOf(
    mapOf("operatorId" to 1, "name" to "MCI", "description" to "MCI", "imageId" to "mci", "prefixes" to listOf("0910", "0911", "0912", "0913", "0914", "0915", "0916", "0917", "0918", "0919", "0990", "0991")),
    mapOf("operatorId" to 2, "name" to "MTN", "description" to "MTN", "imageId" to "mtn", "prefixes" to listOf("0930", "0933", "0935", "0936", "0937", "0938", "0939", "0901", "0902", "0903")),
    mapOf("operatorId" to 3, "name" to "RIGHTEL", "description" to "Rightel", "imageId" to "rightel", "prefixes" to listOf("0920", "0921", "0922")),
)

/**
 * An operator's internet packages for a SIM type: 1, 7 and 30 days, their volume and price rising
 * with the days; bundle ids name the operator, SIM type and days. Null for an unknown operator.
 */
private fun internetPackages(operatorId: Int, simType: Int): List<Map<String, Any?>>? {
    operators.firstOrNull { it["operatorId"] == operatorId } ?: return null
    return listOf(1, 7, 30).map { days ->
        mapOf("bundleId" to "$operatorId-$simType-$days", "duration" to days, "amount" to days * 5_000 + simType * 1_000,
            "description" to "${days * 2} GB for $days days", "needApproval" to false)
    }
}

private fun paid(state: BackendState) = state.get(BILLS_PAID) { ConcurrentHashMap<String, String>() }
private fun recommendations(state: BackendState) = state.get(BILL_RECOMMENDATIONS) { CopyOnWriteArrayList<MutableMap<String, Any?>>() }

/** A bill id: 6 to 13 digits; its second-to-last digit is the bill type. */
fun billTypeOf(billId: String): Int? =
    if (billId.length in 6..13 && billId.all { it.isDigit() }) billId[billId.length - 2].digitToInt().takeIf { t -> billTypes.any { it.first == t } } else null

/** A pay id: at least 6 digits; all but its last 5 digits are the amount in thousands of rials. */
fun billAmountOf(payId: String): Long? =
    if (payId.length >= 6 && payId.all { it.isDigit() }) payId.dropLast(5).toLong() * 1000 else null

/** A bill's term; [termType] as the app's TermType: 0 the mid term, 1 the final. [appType] a mobile bill's operator's bill type. */
private fun term(billId: String, payId: String, amount: Long, type: Int, termType: Int = 1, appType: Int = appBillType(type)) = mapOf(
    "billId" to billId, "payId" to payId, "amount" to amount, "type" to appType, "billType" to appType, "termType" to termType,
    "name" to (billTypes.firstOrNull { it.first == type }?.second ?: "Bill"), "feeCharge" to 0,
)

private fun billRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

/** The payment SDK's purchase of [amount] for [payload], charged once paid (SdkRoutes' markPaid): its ticket, or null when the wallet is short. */
private fun pay(state: BackendState, payload: String, amount: Long): String? {
    if (((state.values[WALLET_BALANCE] as? Number)?.toLong() ?: 0L) < amount) return null
    return sdkPurchase(state, amount, payload).also { Backend.log("$payload: $amount, ticket $it to pay") }
}

/** A paid bill ("bill:<bill id>/<pay id>") or top-up ("topup:<number>"): recorded, and counted toward its cash-back campaign and the festival. */
fun settleBill(state: BackendState, purchase: Purchase) {
    val what = purchase.payload?.substringAfter(':').orEmpty()
    when (purchase.payload?.substringBefore(':')) {
        "bill" -> { paid(state)[purchase.ticket] = what; countPayment(state, BILLS_CAMPAIGN, 400) }
        "topup" -> {
            state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }.add(mapOf("cellNumber" to what, "amount" to purchase.amount, "ticket" to purchase.ticket))
            countPayment(state, TOP_UP_CAMPAIGN, 402)
        }
    }
}

const val SCHEDULES = "schedules.list"

private fun schedules(state: BackendState) = state.get(SCHEDULES) { CopyOnWriteArrayList<Map<String, Any?>>() }

private val dayFormat = java.text.SimpleDateFormat("yyyy/MM/dd HH:mm", java.util.Locale.ENGLISH)

/**
 * A schedule's first run from its request: the date given, moved on by its period (0 one time,
 * 1 daily, 2 every other day, 3 weekly, 4 monthly, 5 yearly) until it is not past; null for a
 * one-time date already past or an unknown period.
 */
private fun firstRunOf(body: Map<*, *>): Long? {
    val at = java.util.Calendar.getInstance().apply { timeInMillis = (body["dateTime"] as Number?)?.toLong() ?: return null }
    val now = System.currentTimeMillis()
    val step: (java.util.Calendar) -> Unit = when ((body["periodType"] as Number?)?.toInt() ?: 0) {
        0 -> return at.timeInMillis.takeIf { it >= now }
        1 -> { c -> c.add(java.util.Calendar.DAY_OF_MONTH, 1) }
        2 -> { c -> c.add(java.util.Calendar.DAY_OF_MONTH, 2) }
        3 -> { c -> c.add(java.util.Calendar.DAY_OF_MONTH, 7) }
        4 -> { c -> c.add(java.util.Calendar.MONTH, 1) }
        5 -> { c -> c.add(java.util.Calendar.YEAR, 1) }
        else -> return null
    }
    while (at.timeInMillis < now) step(at)
    return at.timeInMillis
}

const val OFFLINE_INVOICES = "offline.invoices"

/**
 * A scanned invoice's tracking code: at least 7 digits; all but its last 4 are the amount in
 * thousands of rials, the last 4 the merchant.
 */
fun offlineInvoiceOf(trackingCode: String): Pair<Long, String>? =
    if (trackingCode.length >= 7 && trackingCode.all { it.isDigit() }) trackingCode.dropLast(4).toLong() * 1000 to trackingCode.takeLast(4) else null

/** The payment SDK's purchase that pays the invoice [trackingCode], once its ticket is asked for. */
private fun offlinePurchase(state: BackendState, trackingCode: String): Purchase? =
    state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }.values.firstOrNull { it.payload == "offline:$trackingCode" }

const val CAMPAIGNS_WON = "barcode.campaignsWon"

/**
 * What a scanned or typed code is for, as the feature code and its detail: 26 digits are a bill's
 * bill id and pay id (13 each), 09 and 9 digits a wallet to pay, "gift:" a QR campaign's token,
 * a social payment link its gateway's path, other digits an offline invoice's tracking code; null for a code none of these reads.
 */
fun barcodeFeatureOf(content: String): Pair<Int, Map<String, String>>? = when {
    content.length == 26 && content.all { it.isDigit() } -> {
        val billId = content.take(13).trimStart('0')
        val payId = content.drop(13).trimStart('0')
        if (billTypeOf(billId) != null && billAmountOf(payId) != null) 400 to mapOf("billId" to billId, "payId" to payId) else null
    }
    Regex("09\\d{9}").matches(content) -> 252 to mapOf("cellNumber" to content)
    content.startsWith("gift:") && content.length > 5 -> 601 to mapOf("payload" to content.drop(5))
    // a social payment link (its gateway's base URL and path) is for paying its gateway, the path its payload
    Regex("https?://[^/]+/pay/([A-Za-z0-9-]+)").matchEntire(content) != null -> 414 to mapOf("payload" to content.substringAfterLast('/'))
    offlineInvoiceOf(content) != null -> 417 to mapOf("trackingCode" to content)
    // a taxi's code (taxi:<terminal>:<institution>) is for paying its fare
    Regex("taxi:(\\d+):(\\d+)").matches(content) -> 413 to content.split(':').let { mapOf("terminalId" to it[1], "institutionId" to it[2]) }
    else -> null
}

val billRoutes: List<Route> = listOf(
    billRoute("GET", "bills/config") { call ->
        Reply.ok(mapOf("result" to okResult, "configs" to billTypes.map { (type, title) ->
            mapOf("type" to appBillType(type), "title" to title, "pageTitle" to title, "inquiryMethods" to listOf(1, 3), "active" to true, "payUrl" to "bills/pay")
        }, "landingConfig" to mapOf(
            "title" to "Bills", "bannerImageId" to "bills", "description" to mapOf("keywords" to billTypes.map { it.second }),
            "campaignInfo" to (call.state.values[BILLS_CAMPAIGN] ?: mapOf("isEnable" to false, "title" to ""))
        )))
    },
    billRoute("POST", "bills/inquiry") { call ->
        val body = call.json(Map::class.java)
        val code = body["inquiryId"]?.toString().orEmpty()
        val byCode = (body["payMethod"] as? Number)?.toInt() == 3
        // water and electricity (types 4 and 5) are inquired by their bill id, the others by a subscription code
        val field = if ((body["type"] as? Number)?.toInt() in setOf(4, 5)) "bill id" else "subscription code"
        if (byCode && !Regex("\\d{6,11}").matches(code)) return@billRoute Reply.error(400, "$field is not valid")
        // a subscription code (6 to 11 digits) stands for its bill of the asked type: the bill id is the code with
        // the type's digit and a check digit, the amount (thousands of rials) the code's last 3 digits plus one
        val digit = mapOf(4 to 1, 5 to 2, 6 to 3, 7 to 4, 11 to 5)[(body["type"] as? Number)?.toInt()]
        if (byCode && digit == null) return@billRoute Reply.error(400, "bill type is not valid")
        val billId = if (byCode) "$code${digit}0" else body["billId"]?.toString().orEmpty()
        val payId = if (byCode) "${code.takeLast(3).toLong() + 1}00000" else body["payId"]?.toString().orEmpty()
        val type = billTypeOf(billId) ?: return@billRoute Reply.error(400, "bill id is not valid")
        val amount = billAmountOf(payId) ?: return@billRoute Reply.error(400, "pay id is not valid")
        if (paid(call.state).containsValue("$billId/$payId")) return@billRoute Reply.error(409, "this bill is already paid")
        Reply.ok(mapOf("result" to okResult, "billInfos" to listOf(term(billId, payId, amount, type))))
    },
    billRoute("POST", "bills/pay") { call ->
        val body = call.json(Map::class.java)
        val billId = body["billId"]?.toString().orEmpty()
        val payId = body["payId"]?.toString().orEmpty()
        billTypeOf(billId) ?: return@billRoute Reply.error(400, "bill id is not valid")
        val amount = billAmountOf(payId) ?: return@billRoute Reply.error(400, "pay id is not valid")
        if (paid(call.state).containsValue("$billId/$payId")) return@billRoute Reply.error(409, "this bill is already paid")
        val ticket = pay(call.state, "bill:$billId/$payId", amount) ?: return@billRoute Reply.error(400, "not enough money in the wallet")
        Reply.ok(mapOf("result" to okResult, "ticket" to ticket))
    },
    billRoute("GET", "bills/mobile/{phoneNumber}") { call ->
        val phone = call.query["phoneNumber"].orEmpty()
        if (!Regex("09\\d{9}").matches(phone)) return@billRoute Reply.error(400, "phone number is not valid")
        // The operator of the number's prefix, as the app's BillType: MCI 11, MTN 12, Rightel 13.
        val operator = operators.firstOrNull { phone.take(4) in (it["prefixes"] as List<*>) }
            ?: return@billRoute Reply.error(404, "no operator for this number")
        val appType = 10 + operator["operatorId"] as Int
        // The mobile bill's ids come from the number: bill id from its last 8 digits and type 5,
        // the final term's amount from its last 3 digits (thousands of rials), the mid term's half of it.
        val billId = phone.takeLast(8) + "50"
        val finalAmount = (phone.takeLast(3).toLong() + 1) * 1000
        Reply.ok(mapOf("result" to okResult,
            "midTerm" to term(billId, (finalAmount / 2000).toString() + "00000", finalAmount / 2, 5, 0, appType),
            "finalTerm" to term(billId, (finalAmount / 1000).toString() + "00000", finalAmount, 5, 1, appType)))
    },
    billRoute("GET", "bills/recommendations/{type}") { call ->
        Reply.ok(mapOf("result" to okResult, "recommendations" to recommendations(call.state)))
    },
    billRoute("PUT", "bills/recommendations/{type}") { call ->
        val body = call.json(Map::class.java)
        val item = recommendations(call.state).firstOrNull { it["id"] == body["id"] } ?: return@billRoute Reply.error(404, "no such item")
        body["alias"]?.let { item["alias"] = it; item["title"] = it }
        body["pinned"]?.let { item["pinned"] = it }
        Reply.ok(mapOf("result" to okResult))
    },
    billRoute("DELETE", "bills/recommendations/{type}/{id}") { call ->
        if (recommendations(call.state).removeIf { it["id"] == call.query["id"] }) Reply.ok(mapOf("result" to okResult))
        else Reply.error(404, "no such item")
    },
    billRoute("GET", "topup/config") { call ->
        Reply.ok(mapOf("result" to okResult, "landingConfig" to mapOf("title" to "Top-up", "bannerImageId" to "top-up",
            "campaignInfo" to (call.state.values[TOP_UP_CAMPAIGN] ?: mapOf("isEnable" to false, "title" to "", "type" to 0)),
            "description" to mapOf("keywords" to listOf<String>()), "tacInfo" to mapOf("isEnable" to false, "title" to "", "url" to ""))))
    },
    billRoute("GET", "topup/operators/prefix/{prefix}") { call ->
        val operator = operators.firstOrNull { call.query["prefix"] in (it["prefixes"] as List<*>) }
            ?: return@billRoute Reply.error(404, "no operator for this number")
        Reply.ok(mapOf("result" to okResult, "topUpOperatorDto" to operator - "prefixes"))
    },
    billRoute("GET", "internet-packages/operators") {
        Reply.ok(mapOf("result" to okResult, "topUpOperators" to operators.map { operator ->
            operator + ("prefixes" to (operator["prefixes"] as List<*>).map { mapOf("value" to it, "types" to listOf(1, 2, 3)) })
        }))
    },
    billRoute("POST", "internet-packages/operators/{operatorId}") { call ->
        val operatorId = call.query["operatorId"]?.toIntOrNull() ?: return@billRoute Reply.error(404, "no such operator")
        val simType = (call.json(Map::class.java)["cellNumberType"] as Number?)?.toInt() ?: return@billRoute Reply.error(400, "SIM type missing")
        val packages = internetPackages(operatorId, simType) ?: return@billRoute Reply.error(404, "no such operator")
        Reply.ok(mapOf("result" to okResult, "bundleCategories" to listOf(mapOf("title" to "Internet", "bundleSections" to
            packages.groupBy { it["duration"] }.map { (days, items) ->
                mapOf("title" to "$days days", "bundles" to listOf(mapOf("type" to simType.toString(), "internetPackages" to items)))
            }))))
    },
    billRoute("POST", "internet-packages") { call ->
        val body = call.json(Map::class.java)
        val phone = body["targetedCellNumber"]?.toString().orEmpty()
        val operator = operators.firstOrNull { phone.take(4) in (it["prefixes"] as List<*>) }
            ?: return@billRoute Reply.error(400, "phone number is not valid")
        if ((body["operatorId"] as Number?)?.toInt() != operator["operatorId"]) return@billRoute Reply.error(400, "number is not on this operator")
        val bundleId = (body["internetPackage"] as Map<*, *>?)?.get("bundleId")?.toString()
        val item = (1..4).flatMap { internetPackages(operator["operatorId"] as Int, it).orEmpty() }.firstOrNull { it["bundleId"] == bundleId }
            ?: return@billRoute Reply.error(404, "no such package")
        val amount = (item["amount"] as Int).toLong()
        val ticket = pay(call.state, "internet-package:$bundleId for $phone", amount) ?: return@billRoute Reply.error(400, "not enough money in the wallet")
        Reply.ok(mapOf("result" to okResult, "ticket" to ticket, "topUpInfo" to mapOf("targetedCellNumber" to phone,
            "operatorId" to operator["operatorId"], "internetPackage" to item)))
    },
    billRoute("GET", "topup/info/{operator}") { call ->
        val id = call.query["operator"]?.toIntOrNull()
        operators.firstOrNull { it["operatorId"] == id } ?: return@billRoute Reply.error(404, "no such operator")
        val amounts = listOf(10_000, 20_000, 50_000, 100_000, 200_000)
        Reply.ok(mapOf("result" to okResult, "minAmount" to 10_000, "maxAmount" to 2_000_000, "amountFactor" to 1_000,
            "defaultChargePackage" to 50_000,
            "topUpInfos" to listOf(mapOf("chargeType" to 1, "description" to "Normal",
                "chargePackages" to amounts.map { mapOf("amount" to it, "description" to "$it") }))))
    },
    billRoute("POST", "topup") { call ->
        val body = call.json(Map::class.java)
        val phone = body["targetedCellNumber"]?.toString().orEmpty()
        val amount = ((body["chargePackage"] as Map<*, *>?)?.get("amount") as Number?)?.toLong() ?: return@billRoute Reply.error(400, "amount missing")
        val operator = operators.firstOrNull { phone.take(4) in (it["prefixes"] as List<*>) }?.takeIf { Regex("09\\d{9}").matches(phone) }
            ?: return@billRoute Reply.error(400, "phone number is not valid")
        if ((body["operatorId"] as Number?)?.toInt() != operator["operatorId"]) return@billRoute Reply.error(400, "number is not on this operator")
        if (amount < 10_000 || amount > 2_000_000 || amount % 1_000 != 0L) return@billRoute Reply.error(400, "amount is not valid")
        val ticket = pay(call.state, "topup:$phone", amount) ?: return@billRoute Reply.error(400, "not enough money in the wallet")
        Reply.ok(mapOf("result" to okResult, "ticket" to ticket))
    },
    billRoute("GET", "topup/recommendations") { call ->
        val numbers = call.state.get(TOP_UPS) { CopyOnWriteArrayList<Map<String, Any?>>() }.map { it["cellNumber"] }.distinct()
        Reply.ok(mapOf("result" to okResult, "targetedCellNumbers" to numbers.map { mapOf("cellNumber" to it) }))
    },
    billRoute("GET", "schedules") { call -> Reply.ok(mapOf("result" to okResult, "schedules" to schedules(call.state))) },
    billRoute("GET", "schedules/periods") { Reply.ok(mapOf("result" to okResult, "periodTypes" to (0..5).toList())) },
    billRoute("POST", "schedules/draft") { call ->
        val firstRun = firstRunOf(call.json(Map::class.java)) ?: return@billRoute Reply.error(400, "the date is past or the period unknown")
        Reply.ok(mapOf("result" to okResult, "firstRun" to dayFormat.format(java.util.Date(firstRun))))
    },
    billRoute("POST", "schedules") { call ->
        // A top-up reminder: its payload is the top-up's request (the confirm step's JSON body),
        // whose number and amount the schedule shows (details 0 amount, 1 charge type, 2 number).
        val body = call.json(Map::class.java)
        val firstRun = firstRunOf(body) ?: return@billRoute Reply.error(400, "the date is past or the period unknown")
        val request = runCatching { Backend.gson.fromJson(body["payload"]?.toString(), Map::class.java) }.getOrNull()
        val phone = request?.get("targetedCellNumber")?.toString()?.takeIf { Regex("09\\d{9}").matches(it) }
        val amount = ((request?.get("chargePackage") as Map<*, *>?)?.get("amount") as Number?)?.toLong()
        if (phone == null || amount == null) return@billRoute Reply.error(400, "the reminder's top-up is not valid")
        val topUp = mapOf("cellNumber" to phone, "amount" to amount)
        val uid = "S" + (1000 + schedules(call.state).size)
        schedules(call.state).add(mapOf("uid" to uid, "firstRun" to dayFormat.format(java.util.Date(firstRun)),
            "nextRun" to dayFormat.format(java.util.Date(firstRun)), "periodType" to ((body["periodType"] as Number?)?.toInt() ?: 0).toString(),
            "target" to ((body["target"] as Number?)?.toInt() ?: 0),
            "viewDetail" to mapOf("title" to "Top-up", "imageId" to "topup", "color" to listOf(0x3F51B5, 0x2196F3), "details" to listOf(
                mapOf("index" to 0, "name" to "Amount", "value" to topUp["amount"].toString()),
                mapOf("index" to 1, "name" to "Charge type", "value" to "1"),
                mapOf("index" to 2, "name" to "Number", "value" to topUp["cellNumber"].toString())))))
        Reply.ok(mapOf("result" to okResult))
    },
    billRoute("DELETE", "schedules/{id}") { call ->
        if (schedules(call.state).removeIf { it["uid"] == call.query["id"] }) Reply.ok(mapOf("result" to okResult))
        else Reply.error(404, "no such schedule")
    },
    billRoute("GET", "offline-payment/{trackingCode}") { call ->
        val code = call.query["trackingCode"].orEmpty()
        val (amount, merchant) = offlineInvoiceOf(code) ?: return@billRoute Reply.error(404, "no invoice with this tracking code")
        if (offlinePurchase(call.state, code)?.trackingCode != null) return@billRoute Reply.error(409, "this invoice is already paid")
        // the invoice's creation date: when it was first read
        val created = call.state.get(OFFLINE_INVOICES) { ConcurrentHashMap<String, Long>() }.getOrPut(code) { System.currentTimeMillis() }
        Reply.ok(mapOf("result" to okResult, "trackingCode" to code, "title" to "Invoice of merchant $merchant", "titleColor" to "#3F51B5",
            "imageId" to "merchant-$merchant", "amount" to amount, "creationDate" to created, "detailsUrl" to "",
            "creditor" to mapOf("userId" to "M$merchant", "cellNumber" to "0912000$merchant", "name" to "Merchant $merchant", "type" to "merchant", "ip" to ""),
            "details" to mapOf(0 to mapOf("Tracking code" to code, "Merchant" to "Merchant $merchant"))))
    },
    billRoute("POST", "offline-payment/ticket") { call ->
        val code = call.json(Map::class.java)["trackingCode"]?.toString().orEmpty()
        val (amount, _) = offlineInvoiceOf(code) ?: return@billRoute Reply.error(404, "no invoice with this tracking code")
        val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
        val purchase = synchronized(purchases) {
            offlinePurchase(call.state, code) ?: Purchase("v2:" + (100_000 + purchases.size), amount, "offline:$code").also { purchases[it.ticket] = it }
        }
        if (purchase.trackingCode != null) return@billRoute Reply.error(409, "this invoice is already paid")
        Backend.log("offline payment: invoice $code, $amount, ticket ${purchase.ticket}")
        Reply.ok(mapOf("result" to okResult, "ticket" to purchase.ticket, "redirectUrl" to "sdk/payment/${purchase.ticket}"))
    },
    billRoute("POST", "barcode/detect") { call ->
        val content = call.json(Map::class.java)["content"]?.toString().orEmpty().trim()
        val (feature, detail) = barcodeFeatureOf(content) ?: return@billRoute Reply.error(400, "this barcode is not supported")
        Reply.ok(mapOf("result" to okResult, "featureName" to feature, "detail" to detail))
    },
    billRoute("GET", "barcode/campaign/{token}") { call ->
        // the first scan of a campaign's token wins its prize; later scans are told it is taken
        val token = call.query["token"].orEmpty()
        val won = call.state.get(CAMPAIGNS_WON) { ConcurrentHashMap<String, Boolean>() }.putIfAbsent(token, true) == null
        Reply.ok(mapOf("result" to okResult, "giftGranted" to won, "header" to "Campaign $token", "currency" to "rials",
            "text" to if (won) "You won this campaign's prize" else "This campaign's prize is already taken"))
    },
)
