package com.prisalin.backend

/**
 * Vehicles: tolls, car debt, taxi fares, telecabin and sledge tickets. The user's plates are kept as they are added and listed back; each plate's
 * unpaid tolls are computed from its number when it is added (one a passage, its amount from the
 * plate's digits, grouped by day). A payoff is the payment SDK's purchase of the tolls it names
 * ([sdkPurchase]), which settles them once it is paid ([settleTolls]); auto-pay schedules are kept
 * per plate.
 */
private val ok = mapOf("status" to 0, "title" to "ok", "message" to "")

/** The campaign the car debt landing's button offers while one runs (isEnable, title, imageId: the button's end icon, type). */
const val CAR_DEBT_CAMPAIGN = "campaign.cardebt"

/** The colours of the vehicle a congestion inquiry names (0xRRGGBB each); two by default. */
const val CONGESTION_VEHICLE_COLORS = "congestion.vehicleColors"

private const val DAY = 86_400_000L
/** The day the computed tolls are counted back from (2024-01-01 UTC), so answers repeat. */
private const val TOLL_EPOCH = 1_704_067_200_000L

private class Toll(val billId: String, val amount: Long, val date: Long, val gateway: String)

private class Plate(val plateNo: String, var title: String?, val plateId: String, val barcode: String?) {
    val tolls = computeTolls(plateNo)
}

private class VehicleState {
    val plates = java.util.concurrent.CopyOnWriteArrayList<Plate>()
    val schedules = java.util.concurrent.ConcurrentHashMap<String, String>() // uid -> plateNo
    var next = 0
}

private fun vehicles(state: BackendState) = state.get("vehicles") { VehicleState() }

/** A plate's passages: as many as its last digit mod 4 plus one, each 5,000 rials a digit plus 10,000. */
private fun computeTolls(plateNo: String): MutableList<Toll> {
    val digits = plateNo.filter { it.isDigit() }.map { it - '0' }
    val count = (digits.lastOrNull() ?: 0) % 4 + 1
    return MutableList(count) { i ->
        val digit = digits.getOrElse(i) { 0 }
        Toll("$plateNo-$i", 10_000L + 5_000L * digit, TOLL_EPOCH - (i / 2) * DAY, "gate ${i + 1}")
    }
}

private fun String.validPlate() = length == 9 && substring(0, 2).all { it.isDigit() } && substring(4).all { it.isDigit() }

private fun plateJson(p: Plate) = mapOf(
    "plainPlateNo" to p.plateNo, "plateId" to p.plateId, "plateNo" to p.plateNo, "title" to p.title, "barcode" to p.barcode,
    "plateDetail" to mapOf("code" to p.plateNo.substring(2, 4), "imageId" to "plate-${p.plateNo.substring(2, 4)}",
        "color" to "FFFFFF", "fontColor" to "000000", "title" to "پلاک"),
    "vehicleDetail" to mapOf("code" to 1, "title" to "سواری"), "vehicleType" to 0,
    "totalDebtAmount" to p.tolls.sumOf { it.amount },
)

private fun vehicleRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun balance(state: BackendState) = (state.values[WALLET_BALANCE] as? Number)?.toLong() ?: 0L

/** A paid purchase's tolls ("toll:" and their bill ids) settled. */
fun settleTolls(state: BackendState, payload: String?) {
    val ids = payload?.removePrefix("toll:")?.takeIf { it != payload }?.split(",") ?: return
    vehicles(state).plates.forEach { plate -> plate.tolls.removeAll { it.billId in ids } }
}

/** The user's traffic fines inquiries (tracking code -> plate), plate owners' one-time codes and verified owners. */
private class FineState {
    val inquiries = java.util.concurrent.ConcurrentHashMap<String, String>()
    val codes = java.util.concurrent.ConcurrentHashMap<String, String>() // plateNo -> one-time code
    val owners = java.util.concurrent.ConcurrentHashMap<String, Map<String, String?>>() // plateNo -> verified owner
}

private fun fines(state: BackendState) = state.get("trafficFines") { FineState() }

private const val FINE_INQUIRY_AMOUNT = 10_000L

private class Fine(val billId: String, val payId: String, val amount: Long, val date: Long, val title: String, val city: String)

/** A plate's fines: as many as the sum of its digits mod 3 plus one, each 200,000 rials plus 50,000 a digit. */
private fun computeFines(plateNo: String): List<Fine> {
    val digits = plateNo.filter { it.isDigit() }.map { it - '0' }
    return List(digits.sum() % 3 + 1) { i ->
        val digit = digits.getOrElse(i) { 0 }
        Fine("F$plateNo$i", "P${1000 + digit * 10 + i}", 200_000L + 50_000L * digit, TOLL_EPOCH - i * DAY, "تخلف ${i + 1}", "شهر ${digit + 1}")
    }
}

/** The paid purchases' payloads; a payment of several fines ("fine:<id>,<id>") counts for each of them. */
private fun paidPayloads(state: BackendState) = state.get(SDK_PURCHASES) { java.util.concurrent.ConcurrentHashMap<String, Purchase>() }
    .values.filter { it.trackingCode != null }.mapNotNull { it.payload }
    .flatMap { p -> if (p.startsWith("fine:")) p.removePrefix("fine:").split(",").map { "fine:$it" } else listOf(p) }.toSet()

/** The bill of a plate's unpaid fines all at once: its id names the plate, its payment id the fines it holds. */
private fun totalBillId(plateNo: String) = "T$plateNo"
private fun totalPayId(unpaid: List<Fine>) = "P" + unpaid.joinToString("-") { it.payId }

/** The paid inquiry's plate, or null while the inquiry is unknown or unpaid. */
private fun inquiryPlate(call: Call) = fines(call.state).inquiries[call.query["trackingCode"]]
    ?.takeIf { "fine-inquiry:${call.query["trackingCode"]}" in paidPayloads(call.state) }

private fun plateDetailJson(plateNo: String) = mapOf("code" to plateNo.substring(2, 4), "imageId" to "plate-${plateNo.substring(2, 4)}",
    "color" to "FFFFFF", "fontColor" to "000000", "title" to "پلاک")

private val trafficFineRoutes: List<Route> = listOf(
    vehicleRoute("GET", "traffic-fines/config") { call ->
        Reply.ok(mapOf("result" to ok,
            "plateDetails" to (10..19).map { mapOf("code" to "$it", "title" to "حرف $it", "imageId" to "plate-$it", "color" to "FFFFFF", "fontColor" to "000000") },
            "landingConfig" to mapOf("title" to "خلافی خودرو", "bannerImageId" to "traffic-fines-banner", "payTitle" to "پرداخت خلافی",
                "inquiryAmount" to FINE_INQUIRY_AMOUNT, "plateOtpDigitCount" to 5, "paidFineTitle" to "پرداخت شده",
                "payDescription" to mapOf("note" to "پرداخت خلافی", "bolds" to listOf<String>()),
                "addPlateDescription" to mapOf("note" to "پلاک خود را اضافه کنید", "bolds" to listOf<String>()),
                "addBarcodeDescription" to mapOf("note" to "بارکد کارت خودرو", "bolds" to listOf<String>()),
                "inquiryMethods" to listOf(mapOf("type" to "1", "title" to "استعلام با پلاک")),
                "campaignInfo" to (call.state.values[FINES_CAMPAIGN] ?: mapOf("isEnable" to false, "title" to ""))),
        ))
    },
    // the user's car plates (those added for tolls and fines); motorcycle plates are 8 digits, which no plate here is
    vehicleRoute("GET", "traffic-fines/plates") { call ->
        val cars = call.query["vehicleType"] in setOf("0", "CAR")
        val inquiries = fines(call.state).inquiries.entries.sortedBy { it.key }
        Reply.ok(mapOf("result" to ok, "plates" to if (!cars) listOf() else vehicles(call.state).plates.map { p ->
            plateJson(p) + ("inquiryTrackingCode" to inquiries.lastOrNull { it.value == p.plateNo }?.key)
        }))
    },
    vehicleRoute("DELETE", "traffic-fines/plates/{plateNo}") { call ->
        val removed = vehicles(call.state).plates.removeIf { it.plateNo == call.query["plateNo"] }
        if (!removed) return@vehicleRoute Reply.error(404, "no such plate")
        Reply.ok(mapOf("result" to ok))
    },
    // the owner's national code and phone: the verified owner, else a one-time code (in the log) to the phone and "not verified"
    vehicleRoute("POST", "traffic-fines/plates/{plateNo}/auth") { call ->
        val plateNo = call.query["plateNo"].orEmpty()
        val body = call.json(Map::class.java)
        if (vehicles(call.state).plates.none { it.plateNo == plateNo }) return@vehicleRoute Reply.error(404, "no such plate")
        val nationalCode = body["nationalCode"]?.toString().orEmpty()
        val cellNumber = body["cellNumber"]?.toString().orEmpty()
        if (nationalCode.length != 10 || !nationalCode.all(Char::isDigit)) return@vehicleRoute Reply.error(400, "national code is not valid")
        if (!cellNumber.matches(Regex("09\\d{9}"))) return@vehicleRoute Reply.error(400, "phone number is not valid")
        fines(call.state).owners[plateNo]?.takeIf { it["nationalCode"] == nationalCode }?.let { return@vehicleRoute Reply.ok(mapOf("result" to ok, "plateOwner" to it)) }
        val code = (10_000 + java.util.Random().nextInt(90_000)).toString()
        fines(call.state).codes[plateNo] = "$code:$nationalCode:$cellNumber"
        Backend.log("traffic fines: one-time code for plate $plateNo to $cellNumber: $code")
        Reply.error(409, "the plate's owner is not verified: a code was sent to $cellNumber")
    },
    vehicleRoute("POST", "traffic-fines/plates/{plateNo}/auth/verify") { call ->
        val plateNo = call.query["plateNo"].orEmpty()
        val sent = fines(call.state).codes[plateNo]?.split(":") ?: return@vehicleRoute Reply.error(404, "no code was sent for this plate")
        if (call.json(Map::class.java)["otpCode"]?.toString() != sent[0]) return@vehicleRoute Reply.error(422, "the code is wrong")
        fines(call.state).codes.remove(plateNo)
        val owner = mapOf("cellNumber" to sent[2], "nationalCode" to sent[1], "userId" to sent[1], "name" to null)
        fines(call.state).owners[plateNo] = owner
        Reply.ok(mapOf("result" to ok, "plateOwner" to owner))
    },
    // an inquiry of a verified plate: the payment SDK's purchase of its fee; its fines show once it is paid
    vehicleRoute("POST", "traffic-fines/inquiries") { call ->
        val plateNo = call.json(Map::class.java)["plateNo"]?.toString().orEmpty()
        if (vehicles(call.state).plates.none { it.plateNo == plateNo }) return@vehicleRoute Reply.error(404, "no such plate")
        if (!fines(call.state).owners.containsKey(plateNo)) return@vehicleRoute Reply.error(403, "the plate's owner is not verified")
        val trackingCode = "I" + (100_000 + fines(call.state).inquiries.size)
        fines(call.state).inquiries[trackingCode] = plateNo
        Reply.ok(mapOf("result" to ok, "ticket" to sdkPurchase(call.state, FINE_INQUIRY_AMOUNT, "fine-inquiry:$trackingCode"), "fallbackUrl" to null))
    },
    vehicleRoute("GET", "traffic-fines/inquiries/{trackingCode}/fines") { call ->
        val plateNo = inquiryPlate(call) ?: return@vehicleRoute Reply.error(402, "the inquiry is not paid")
        val paid = paidPayloads(call.state)
        val list = computeFines(plateNo)
        val unpaid = list.filter { "fine:${it.billId}" !in paid }
        Reply.ok(mapOf("result" to ok, "trafficFinesDto" to mapOf(
            "plateNo" to plateNo, "plainPlateNo" to plateNo, "vehicleType" to 0, "plateDetail" to plateDetailJson(plateNo), "inquiryType" to 1,
            "totalAmount" to mapOf("amount" to unpaid.sumOf { it.amount }, "title" to "جمع خلافی", "image" to "traffic-fines-total"),
            // the unpaid fines' bill, paid at once (pay-all)
            "billId" to totalBillId(plateNo).takeIf { unpaid.isNotEmpty() }, "paymentId" to totalPayId(unpaid).takeIf { unpaid.isNotEmpty() },
            // the unpaid fines reported, whose action opens the inquiry's fine details
            "reportAlert" to unpaid.takeIf { it.isNotEmpty() }?.let { u ->
                mapOf("title" to "${u.size} خلافی پرداخت نشده", "actionTitle" to "جزئیات", "description" to u.map { mapOf("note" to "${it.title}: ${it.city}") })
            },
            "fines" to list.mapIndexed { i, f ->
                mapOf("violationId" to f.billId, "title" to f.title, "hasImage" to (i % 2 == 0), "status" to if (f in unpaid) 1 else 0,
                    "fineDetail" to mapOf("amount" to f.amount, "billId" to f.billId, "paymentId" to f.payId, "city" to f.city,
                        "date" to java.time.Instant.ofEpochMilli(f.date).toString().substring(0, 10), "location" to f.city))
            },
        )))
    },
    vehicleRoute("GET", "traffic-fines/inquiries/{trackingCode}") { call ->
        val plateNo = inquiryPlate(call) ?: return@vehicleRoute Reply.error(402, "the inquiry is not paid")
        val paid = paidPayloads(call.state)
        val list = computeFines(plateNo)
        Reply.ok(mapOf("result" to ok, "trafficFinesDto" to mapOf(
            "plateNo" to plateNo, "plainPlateNo" to plateNo, "vehicleType" to 0, "plateDetail" to plateDetailJson(plateNo),
            "totalAmount" to mapOf("amount" to list.filter { "fine:${it.billId}" !in paid }.sumOf { it.amount }, "title" to "جمع خلافی"),
            "fines" to list.map { f ->
                mapOf("title" to f.title, "status" to if ("fine:${f.billId}" in paid) 0 else 1, "fineType" to "1",
                    "fineDetail" to mapOf("amount" to f.amount, "billId" to f.billId, "paymentId" to f.payId, "city" to f.city,
                        "fineDate" to f.date, "location" to f.city))
            },
        )))
    },
    // a fine's picture: a small PNG in its own colour, from its bill id
    vehicleRoute("GET", "traffic-fines/inquiries/{trackingCode}/fines/{violationId}/image") { call ->
        val plateNo = inquiryPlate(call) ?: return@vehicleRoute Reply.error(402, "the inquiry is not paid")
        val fine = computeFines(plateNo).firstOrNull { it.billId == call.query["violationId"] } ?: return@vehicleRoute Reply.error(404, "no such fine")
        val image = java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 4) for (y in 0 until 4) image.setRGB(x, y, fine.amount.toInt() and 0xFFFFFF)
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        Reply.ok(mapOf("result" to ok, "imageContent" to java.util.Base64.getEncoder().encodeToString(png)))
    },
    // a fine's payment: the payment SDK's purchase of its amount; it shows paid once the ticket is paid. The unpaid
    // fines' bill pays them all, while they are still the ones it names.
    vehicleRoute("POST", "traffic-fines/payoff") { call ->
        val body = call.json(Map::class.java)
        fines(call.state).inquiries.values.distinct().firstOrNull { totalBillId(it) == body["billId"] }?.let { plateNo ->
            val paid = paidPayloads(call.state)
            val unpaid = computeFines(plateNo).filter { "fine:${it.billId}" !in paid }
            if (unpaid.isEmpty() || body["payId"] != totalPayId(unpaid)) return@vehicleRoute Reply.error(409, "the bill's fines are paid or changed")
            return@vehicleRoute Reply.ok(mapOf("result" to ok, "ticket" to sdkPurchase(call.state, unpaid.sumOf { it.amount }, "fine:" + unpaid.joinToString(",") { it.billId }),
                "payUrl" to "sdk/pay/wallet", "fallbackUrl" to null))
        }
        val fine = fines(call.state).inquiries.values.distinct().flatMap(::computeFines)
            .firstOrNull { it.billId == body["billId"] && it.payId == body["payId"] } ?: return@vehicleRoute Reply.error(404, "no such fine")
        if ("fine:${fine.billId}" in paidPayloads(call.state)) return@vehicleRoute Reply.error(409, "the fine is paid")
        Reply.ok(mapOf("result" to ok, "ticket" to sdkPurchase(call.state, fine.amount, "fine:${fine.billId}"), "payUrl" to "sdk/pay/wallet", "fallbackUrl" to null))
    },
)

/** Congestion (traffic plan) days: the plates inquired are the user's plates; a day's price comes from the plate. */
private fun congestionPlates(state: BackendState) = state.get("congestionPlates") { java.util.concurrent.CopyOnWriteArrayList<String>() }

/** The seven days from today a plate may buy (each at its start), each 100,000 rials plus 20,000 a unit of its last digit; those paid are gone. */
private fun congestionDays(state: BackendState, plateNo: String): List<Pair<Long, Long>> {
    val paid = paidPayloads(state).filter { it.startsWith("congestion:$plateNo:") }
        .flatMap { it.substringAfterLast(':').split(",") }.toSet()
    val price = 100_000L + 20_000L * (plateNo.last() - '0')
    val today = java.time.LocalDate.now()
    return (0L until 7L).map { today.plusDays(it).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() to price }
        .filter { "${it.first}" !in paid }
}

private val congestionRoutes: List<Route> = listOf(
    vehicleRoute("GET", "congestion/config") {
        Reply.ok(mapOf("result" to ok,
            "plateDetails" to (10..19).map { mapOf("code" to "$it", "title" to "حرف $it", "imageId" to "plate-$it", "color" to "FFFFFF", "fontColor" to "000000") },
            "vehicleDetails" to listOf(mapOf("code" to 1, "title" to "سواری")),
            "landingConfig" to mapOf("bannerImageId" to "congestion-banner", "title" to "طرح ترافیک",
                "campaignInfo" to mapOf("isEnable" to false, "title" to ""),
                "description" to mapOf("keywords" to listOf("طرح ترافیک"), "note" to "خرید روزانه طرح ترافیک", "type" to 0),
                "tacInfo" to mapOf("isEnable" to true, "title" to "قوانین", "url" to "https://localhost/congestion/terms")),
        ))
    },
    vehicleRoute("GET", "congestion/plates") { call ->
        Reply.ok(mapOf("result" to ok, "plates" to congestionPlates(call.state).map {
            mapOf("plainPlateNo" to it, "plateNo" to it, "vehicleDetail" to mapOf("code" to 1, "title" to "سواری"))
        }))
    },
    vehicleRoute("DELETE", "congestion/plates/{plateNo}") { call ->
        if (!congestionPlates(call.state).remove(call.query["plateNo"])) return@vehicleRoute Reply.error(404, "no such plate")
        Reply.ok(mapOf("result" to ok))
    },
    // a plate's days to buy (the plate kept among the user's plates)
    vehicleRoute("GET", "congestion/inquiry/{plateNo}") { call ->
        val plateNo = call.query["plateNo"].orEmpty()
        if (!plateNo.validPlate()) return@vehicleRoute Reply.error(400, "plate number is not valid")
        congestionPlates(call.state).addIfAbsent(plateNo)
        Reply.ok(mapOf("result" to ok, "congestionInfos" to congestionDays(call.state, plateNo).map { mapOf("date" to it.first, "amount" to it.second) },
            "imageId" to "vehicle-1", "colorRange" to (call.state.values[CONGESTION_VEHICLE_COLORS] ?: listOf(0x3F51B5, 0x2196F3)), "vehicleCode" to 1, "vehicleTitle" to "سواری"))
    },
    // the chosen days' ticket: the payment SDK's purchase of their sum (payload congestion:<plate>:<days>)
    vehicleRoute("POST", "congestion/tickets") { call ->
        val body = call.json(Map::class.java)
        val plateNo = body["plateNo"]?.toString().orEmpty()
        val days = (body["congestionDetails"] as? List<*>)?.map { (it as Number).toLong() }.orEmpty()
        val offered = congestionDays(call.state, plateNo).toMap()
        if (days.isEmpty() || days.any { it !in offered }) return@vehicleRoute Reply.error(400, "a chosen day is not offered")
        val ticket = sdkPurchase(call.state, days.sumOf { offered.getValue(it) }, "congestion:$plateNo:" + days.joinToString(","))
        Reply.ok(mapOf("result" to ok, "ticket" to ticket, "fallbackUrl" to null))
    },
)

val vehicleRoutes: List<Route> = listOf(
    vehicleRoute("GET", "tolls/config") { call ->
        Reply.ok(mapOf(
            "plateDetails" to (10..19).map { mapOf("code" to "$it", "title" to "حرف $it", "imageId" to "plate-$it", "color" to "FFFFFF", "textColor" to "000000") },
            "vehicleDetails" to listOf(mapOf("code" to 1, "title" to "سواری"), mapOf("code" to 2, "title" to "وانت")),
            "landingConfig" to mapOf("bannerId" to "toll-banner", "title" to "عوارض آزادراهی",
                "campaignInfo" to (call.state.values[TOLLS_CAMPAIGN] ?: mapOf("isEnable" to false, "title" to "", "type" to 0)),
                "description" to mapOf("keywords" to listOf("عوارض"), "note" to "پرداخت عوارض آزادراه‌ها", "type" to 0),
                "tacInfo" to mapOf("isEnable" to false, "title" to "", "url" to "")),
        ))
    },
    vehicleRoute("GET", "tolls/plates") { call -> Reply.ok(mapOf("plates" to vehicles(call.state).plates.map(::plateJson))) },
    vehicleRoute("POST", "tolls/plates") { call ->
        val body = call.json(Map::class.java)
        val plateNo = body["plateNo"]?.toString().orEmpty()
        if (!plateNo.validPlate()) return@vehicleRoute Reply.error(400, "plate number is not valid")
        val v = vehicles(call.state)
        // a saved plate (named by its id, else its number) is updated: its new title
        v.plates.firstOrNull { body["plateId"]?.toString()?.let { id -> it.plateId == id } ?: (it.plateNo == plateNo) }?.let { saved ->
            saved.title = body["title"]?.toString() ?: saved.title
            return@vehicleRoute Reply.ok(mapOf("result" to ok, "plate" to plateJson(saved)))
        }
        val plate = Plate(plateNo, body["title"]?.toString(), "plate-${++v.next}", body["barcode"]?.toString())
        v.plates += plate
        Reply.ok(mapOf("result" to ok, "plate" to plateJson(plate)))
    },
    vehicleRoute("DELETE", "tolls/plates/{plateNo}") { call ->
        val v = vehicles(call.state)
        val plate = v.plates.firstOrNull { it.plateNo == call.query["plateNo"] } ?: return@vehicleRoute Reply.error(404, "no such plate")
        v.plates.remove(plate)
        v.schedules.values.removeIf { it == plate.plateNo }
        Reply.ok(mapOf("result" to mapOf("level" to "info", "message" to "پلاک حذف شد", "status" to 0, "title" to "ok")))
    },
    vehicleRoute("GET", "tolls/plates/{plateNo}/debt") { call ->
        val plate = vehicles(call.state).plates.firstOrNull { it.plateNo == call.query["plateNo"] }
            ?: return@vehicleRoute Reply.error(404, "no such plate")
        Reply.ok(mapOf(
            "amount" to plate.tolls.sumOf { it.amount }, "totalItems" to plate.tolls.size, "imageId" to "toll", "colorRange" to listOf(1, 1),
            "status" to if (plate.tolls.isEmpty()) 9101 else 0,
            "plate" to mapOf("plainPlateNo" to plate.plateNo, "plateNo" to plate.plateNo, "vehicleDetail" to mapOf("code" to 1, "title" to "سواری")),
            "details" to plate.tolls.groupBy { it.date }.values.map { day ->
                day.map { mapOf("amount" to it.amount, "billId" to it.billId, "messageColor" to 0, "messageText" to it.gateway,
                    "dateString" to java.time.Instant.ofEpochMilli(it.date).toString().substring(0, 10), "date" to it.date, "gateway" to it.gateway) }
            },
            "config" to mapOf("payTitle" to "پرداخت عوارض", "payHintMessage" to "", "titleHintMessage" to "", "bottomHintMessage" to ""),
        ))
    },
    vehicleRoute("POST", "tolls/payoff") { call ->
        val body = call.json(Map::class.java)
        val plate = vehicles(call.state).plates.firstOrNull { it.plateNo == body["plateNo"] } ?: return@vehicleRoute Reply.error(404, "no such plate")
        val ids = (body["billIds"] as? List<*>)?.map { it.toString() }
        val paying = plate.tolls.filter { ids == null || it.billId in ids }
        if (paying.isEmpty()) return@vehicleRoute Reply.error(400, "nothing to pay")
        val ticket = sdkPurchase(call.state, paying.sumOf { it.amount }, "toll:" + paying.joinToString(",") { it.billId })
        Reply.ok(mapOf("result" to ok, "ticket" to ticket, "fallbackUrl" to null))
    },
    vehicleRoute("GET", "tolls/schedules") { call ->
        Reply.ok(mapOf("schedules" to vehicles(call.state).schedules.map { (uid, plateNo) ->
            mapOf("uid" to uid, "payload" to plateNo, "periodType" to "6", "target" to 1, "firstRun" to "", "nextRun" to "")
        }))
    },
    vehicleRoute("POST", "tolls/schedules") { call ->
        val plateNo = call.json(Map::class.java)["payload"]?.toString()
        val v = vehicles(call.state)
        if (v.plates.none { it.plateNo == plateNo }) return@vehicleRoute Reply.error(404, "no such plate")
        if (plateNo !in v.schedules.values) v.schedules["schedule-${++v.next}"] = plateNo!!
        Reply.ok(mapOf("result" to ok))
    },
    vehicleRoute("DELETE", "tolls/schedules/{uid}") { call ->
        val v = vehicles(call.state)
        val uid = call.query["uid"]
        // a schedule is named by its id, or by its plate's number
        val key = if (v.schedules.containsKey(uid)) uid else v.schedules.entries.firstOrNull { it.value == uid }?.key
        key?.let { v.schedules.remove(it) } ?: return@vehicleRoute Reply.error(404, "no such schedule")
        Reply.ok(mapOf("result" to ok))
    },
    vehicleRoute("GET", "tolls/wallet") { call -> Reply.ok(mapOf("amount" to balance(call.state))) },
    // car debt: its config and the user's plates, kept as they are added (a plate by its id, else its number)
    vehicleRoute("GET", "car-debt/config") {
        Reply.ok(mapOf(
            "landingConfig" to mapOf("title" to "بدهی خودرو", "bannerImageId" to "car-debt-banner",
                "campaignInfo" to (it.state.values[CAR_DEBT_CAMPAIGN] ?: mapOf("isEnable" to false)), "tacInfo" to mapOf("isEnable" to false),
                "description" to mapOf("keywords" to listOf("بدهی"), "note" to "استعلام بدهی خودرو")),
            "barcodeImageId" to "car-debt-barcode",
            "plateDetails" to (10..19).map { mapOf("code" to "$it", "title" to "حرف $it", "imageId" to "plate-$it", "color" to "FFFFFF", "fontColor" to "000000") },
            "result" to ok,
        ))
    },
    vehicleRoute("GET", "car-debt/plates") { call -> Reply.ok(mapOf("plates" to carDebtPlates(call.state).map { carDebtJson(call, it) }, "result" to ok)) },
    vehicleRoute("POST", "car-debt/plates") { call ->
        val body = call.json(Map::class.java)
        val plateNo = body["plateNo"]?.toString().orEmpty()
        if (!plateNo.validPlate()) return@vehicleRoute Reply.error(400, "plate number is not valid")
        val plates = carDebtPlates(call.state)
        val old = plates.firstOrNull { it.plateId == body["plateId"] } ?: plates.firstOrNull { it.plateNo == plateNo }
        val plate = CarDebtPlate(old?.plateId ?: "car-debt-${plates.size + 1}-$plateNo", plateNo, body["barcode"]?.toString() ?: old?.barcode)
        if (old != null) plates[plates.indexOf(old)] = plate else plates += plate
        Reply.ok(mapOf("plate" to carDebtJson(call, plate)))
    },
    // a saved plate's debt page (its url): the plate's unpaid traffic fines and their sum
    vehicleRoute("GET", "car-debt/plates/{plateNo}/debt") { call ->
        val plateNo = call.query["plateNo"].orEmpty()
        if (carDebtPlates(call.state).none { it.plateNo == plateNo }) return@vehicleRoute Reply.error(404, "no such plate")
        val paid = paidPayloads(call.state)
        val unpaid = computeFines(plateNo).filter { "fine:${it.billId}" !in paid }
        Reply.ok(Page("<html><head><meta charset=\"utf-8\"><title>بدهی پلاک $plateNo</title></head><body><h1>بدهی پلاک $plateNo</h1><ul>" +
            unpaid.joinToString("") { "<li>${it.title}، ${it.city}: %,d ریال</li>".format(it.amount) } +
            "</ul><p>جمع بدهی: %,d ریال</p></body></html>".format(unpaid.sumOf { it.amount })))
    },
    vehicleRoute("DELETE", "car-debt/plates/{plateNo}") { call ->
        val plates = carDebtPlates(call.state)
        if (!plates.removeIf { it.plateNo == call.query["plateNo"] }) return@vehicleRoute Reply.error(404, "no such plate")
        Reply.ok(ok)
    },
    // taxi payment: a taxi by the terminal its QR code or code names, and a fare's payoff (the payment
    // SDK's purchase of the fare, which lowers the wallet when it is paid)
    vehicleRoute("GET", "taxi/config") { call ->
        val taxi = taxi(call.query["terminalId"]) ?: return@vehicleRoute Reply.error(404, "no taxi has this code")
        Reply.ok(mapOf(
            "result" to ok, "status" to if (taxi.active) 0 else 1, "title" to "پرداخت کرایه تاکسی",
            "description" to if (taxi.active) "" else "این راننده فعال نیست",
            "amountDetails" to listOf(taxi.baseFare, taxi.baseFare + 5_000L, taxi.baseFare * 2).mapIndexed { i, fare ->
                mapOf("amount" to fare, "highlighted" to (i == 0))
            },
            "carInfo" to mapOf("icon" to "taxi-car", "maxPassengerCount" to taxi.maxPassengers, "name" to "تاکسی ${taxi.terminalId}",
                "plateDetail" to mapOf("code" to "11", "color" to "FFD600", "fontColor" to "000000", "imageId" to "plate-11",
                    "title" to "تاکسی", "platePlainText" to taxi.plateNo)),
            "driverInfo" to mapOf("image" to "driver-${taxi.terminalId}", "lineDescription" to "خط ${taxi.line}", "name" to "راننده ${taxi.terminalId}"),
            "configs" to mapOf("minPaymentAmount" to TAXI_MIN_FARE, "maxPaymentAmount" to TAXI_MAX_FARE, "amountPlaceHolder" to "مبلغ کرایه",
                "paymentCard" to mapOf("carTitle" to "تاکسی", "colors" to listOf(0xFFD600, 0x000000), "lineTitle" to "خط ${taxi.line}",
                    "title" to "کرایه تاکسی", "icon" to "taxi-card")),
        ))
    },
    vehicleRoute("POST", "taxi/payoff") { call ->
        val body = call.json(Map::class.java)
        val taxi = taxi(body["terminalId"]?.toString()) ?: return@vehicleRoute Reply.error(404, "no taxi has this code")
        if (!taxi.active) return@vehicleRoute Reply.error(400, "this driver is not active")
        val passengers = (body["passengersCount"] as? Number)?.toInt() ?: 1
        if (passengers !in 1..taxi.maxPassengers) return@vehicleRoute Reply.error(400, "this taxi takes 1 to ${taxi.maxPassengers} passengers")
        val amount = (body["amount"] as? Number)?.toLong() ?: 0L
        if (amount !in TAXI_MIN_FARE..TAXI_MAX_FARE) return@vehicleRoute Reply.error(400, "the fare must be $TAXI_MIN_FARE to $TAXI_MAX_FARE")
        val ticket = sdkPurchase(call.state, amount, "taxi:${body["institutionId"]}:${taxi.terminalId}")
        Reply.ok(mapOf("result" to ok, "ticket" to ticket, "fallbackUrl" to null))
    },
    // telecabin and sledge tickets: the landing (its lines), a line's services, a voucher bought (the payment
    // SDK's purchase of the services' sum), listed as bought once its ticket is paid
    vehicleRoute("GET", "namak-abroud/{id}/config") { call ->
        Reply.ok(mapOf("businessId" to call.query["id"], "title" to "تله‌کابین و سورتمه", "bannerUrl" to "namak-abroud-banner", "icon" to "namak-abroud",
            "detail" to mapOf("title" to "راهنما", "url" to "namak-abroud/guide"),
            "menuItems" to namakLines.entries.mapIndexed { i, (type, lines) ->
                mapOf("uid" to "menu-$type", "index" to i, "title" to if (type == 1) "تله‌کابین" else "سورتمه", "type" to type - 1, // the menu's type: 0 telecabin, 1 sledge
                    "status" to mapOf("status" to 1, "message" to ""), "supportsSubMenu" to (lines.size > 1),
                    "services" to lines.map { mapOf("uid" to it.uid, "title" to it.title) })
            }))
    },
    vehicleRoute("GET", "namak-abroud/lines/{lineId}") { call ->
        // a line by its uid, or a menu without sub-menu (the sledge's) by its own uid: its one line
        val line = namakLines.values.flatten().firstOrNull { it.uid == call.query["lineId"] }
            ?: namakLines[call.query["lineId"]?.removePrefix("menu-")?.toIntOrNull()]?.singleOrNull() ?: return@vehicleRoute Reply.error(404, "no such line")
        Reply.ok(mapOf("result" to ok, "colors" to listOf(0x0D47A1, 0xFFFFFF), "tac" to "namak-abroud/tac", "tacTitle" to "قوانین",
            "descriptionBox" to line.title, "payDetail" to mapOf("payDescription" to "پرداخت بلیت", "details" to listOf(line.title)),
            "services" to line.services.map { (uid, service) ->
                mapOf("uid" to uid, "title" to service.title, "price" to service.price, "payablePrice" to service.price, "maxPerson" to service.maxPerson)
            }))
    },
    vehicleRoute("POST", "namak-abroud/vouchers") { call ->
        val body = call.json(Map::class.java)
        if (body["cellNumber"]?.toString().isNullOrBlank() || body["firstName"]?.toString().isNullOrBlank()) return@vehicleRoute Reply.error(400, "name and phone number are needed")
        val chosen = (body["details"] as? List<*>).orEmpty().map { it as Map<*, *> }
            .map { namakService(it["uid"]?.toString()) to ((it["quantity"] as? Number)?.toInt() ?: 0) }
        if (chosen.isEmpty() || chosen.any { (service, n) -> service == null || n !in 1..service.second.maxPerson }) return@vehicleRoute Reply.error(400, "a service or its count is not valid")
        val ticket = sdkPurchase(call.state, chosen.sumOf { (service, n) -> service!!.second.price.toLong() * n }, "namak-abroud")
        namakVouchers(call.state) += NamakVoucher(ticket, chosen.first().first!!.first, chosen.first().first!!.second.title)
        Reply.ok(mapOf("result" to ok, "ticket" to ticket, "payUrl" to "sdk/pay/wallet", "fallbackUrl" to null))
    },
    vehicleRoute("GET", "namak-abroud/tickets") { call ->
        val paid = call.state.get(SDK_PURCHASES) { java.util.concurrent.ConcurrentHashMap<String, Purchase>() }
        Reply.ok(mapOf("items" to namakVouchers(call.state).filter { paid[it.ticket]?.trackingCode != null }.map {
            mapOf("trackingCode" to paid[it.ticket]!!.trackingCode, "title" to it.title, "type" to it.type, "status" to 1, "imageId" to "namak-abroud-ticket")
        }))
    },
) + trafficFineRoutes + congestionRoutes

private class NamakService(val title: String, val price: Int, val maxPerson: Int)
private class NamakLine(val uid: String, val title: String, val services: Map<String, NamakService>)
private class NamakVoucher(val ticket: String, val type: Int, val title: String)

/** The lines by menu type (1 telecabin, 2 sledge), each with its ticket kinds. */
private val namakLines = mapOf(
    1 to listOf(NamakLine("telecabin-1", "تله‌کابین ایستگاه یک", mapOf(
        "telecabin-1-adult" to NamakService("بزرگسال", 150_000, 6), "telecabin-1-child" to NamakService("کودک", 80_000, 4))),
        NamakLine("telecabin-2", "تله‌کابین ایستگاه دو", mapOf("telecabin-2-adult" to NamakService("بزرگسال", 120_000, 6)))),
    2 to listOf(NamakLine("sledge-1", "سورتمه", mapOf("sledge-1-ride" to NamakService("یک دور", 100_000, 2)))),
)

/** A service by its uid (a line's uid names its first service, the one the telecabin screen sells), with the type of its line. */
private fun namakService(uid: String?) = namakLines.entries.firstNotNullOfOrNull { (type, lines) ->
    lines.firstNotNullOfOrNull { line -> (line.services[uid] ?: line.services.values.first().takeIf { line.uid == uid })?.let { type to it } }
}

private fun namakVouchers(state: BackendState) = state.get("namakVouchers") { java.util.concurrent.CopyOnWriteArrayList<NamakVoucher>() }

private const val TAXI_MIN_FARE = 5_000L
private const val TAXI_MAX_FARE = 500_000L

/** A taxi by its terminal number (4 to 12 digits): line, seats and fare from its digits; one starting with 0 is off duty. */
private class Taxi(val terminalId: String) {
    private val digits = terminalId.map { it - '0' }
    val active = digits.first() != 0
    val maxPassengers = digits.last() % 4 + 1
    val line = digits.takeLast(2).joinToString("")
    val baseFare = 10_000L + 2_000L * (digits.sum() % 10)
    val plateNo = "11" + terminalId.takeLast(5).padStart(5, '0') + "10"
}

private fun taxi(terminalId: String?) = terminalId?.takeIf { it.length in 4..12 && it.all(Char::isDigit) }?.let(::Taxi)

private class CarDebtPlate(val plateId: String, val plateNo: String, val barcode: String?)

private fun carDebtPlates(state: BackendState) = state.get("carDebtPlates") { java.util.concurrent.CopyOnWriteArrayList<CarDebtPlate>() }

/** A car debt plate as listed; its url, the plate's debt page, on the stand-in's own address (the web view loads it as it is). */
private fun carDebtJson(call: Call, p: CarDebtPlate) = mapOf(
    "plateId" to p.plateId, "barcode" to p.barcode, "plateNo" to p.plateNo, "plainPlateNo" to p.plateNo,
    "url" to "http://${call.header("host")}/car-debt/plates/${p.plateNo}/debt", "vehicleDetailRemote" to mapOf("code" to 1, "title" to "سواری"),
)
