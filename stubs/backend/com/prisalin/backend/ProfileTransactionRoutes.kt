// Backend stand-in, transactions, profile, feedback and charity: the transactions list is what
// the other features' payments recorded (paid bills, top-ups, each paid purchase of the payment SDK) and the
// donations; the profile is the signed-in user's id and number with what was saved; feedback is kept; a donation is
// a purchase of the payment SDK, charged and recorded once paid.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

const val PROFILE = "profile.user"
const val PROFILES = "profile.users"
const val PROFILE_IMAGES = "profile.images"
const val FEEDBACKS = "feedback.list"
const val DONATIONS = "charity.donations"
const val DRAFTS = "transactions.drafts"
const val SETTINGS_FEATURES = "settings.features"
const val SOCIAL_GATEWAY = "socialpayment.gateway"
const val SOCIAL_PAYMENTS = "socialpayment.payments"

private val okResult = mapOf("status" to 0, "title" to "ok")

/** Feedback categories: the topics a message can be filed under. */
private val feedbackCategories = listOf(
    mapOf("id" to 1, "name" to "Payments", "description" to "A payment, bill or top-up"),
    mapOf("id" to 2, "name" to "Cards", "description" to "Cards and card-to-card"),
    mapOf("id" to 3, "name" to "App", "description" to "Anything else about the app"),
)

/** Charity organizations: the causes a donation goes to, with their amounts' bounds and the amounts offered. */
private val charityOrganizations = listOf(
    mapOf("businessId" to "org-1", "name" to "Children's hospital", "description" to "Care for sick children", "placement" to 1,
        "defaultAmount" to 50_000, "minAmount" to 10_000, "maxAmount" to 5_000_000, "recommendations" to listOf(20_000, 50_000, 100_000),
        "colors" to listOf(-16737844), "supportedTypes" to listOf(1)),
    mapOf("businessId" to "org-2", "name" to "Food bank", "description" to "Meals for families in need", "placement" to 0,
        "defaultAmount" to 30_000, "minAmount" to 5_000, "maxAmount" to 2_000_000, "recommendations" to listOf(10_000, 30_000),
        "colors" to listOf(-26624), "supportedTypes" to listOf(1)),
)

private fun route(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

/** The user of the access token in the Authorization header, or null. */
private fun userOf(call: Call): String? =
    call.header("Authorization")?.substringAfterLast(' ')?.let { call.state.get("login") { LoginState() }.userIdOfAccess[it] }
/** A user's saved profile, each user's own ([PROFILES]); a caller signed in as no user has [PROFILE]. */
private fun profileOf(state: BackendState, user: String?): MutableMap<String, Any?> =
    user?.let { state.get(PROFILES) { ConcurrentHashMap<String, MutableMap<String, Any?>>() }.getOrPut(it) { ConcurrentHashMap() } }
        ?: state.get(PROFILE) { ConcurrentHashMap<String, Any?>() }
private fun profile(call: Call) = profileOf(call.state, userOf(call))
/** The settings list's features: uid, name, feature type (the app's FeatureActionType) and category. */
private fun settingsFeatures(state: BackendState) = state.get(SETTINGS_FEATURES) {
    CopyOnWriteArrayList(listOf(
        mapOf("uid" to "password", "name" to "PIN", "featureName" to 51, "categoryId" to "Security"),
        mapOf("uid" to "devices", "name" to "Devices", "featureName" to 65, "categoryId" to "Security"),
        mapOf("uid" to "update", "name" to "Update", "featureName" to 59, "categoryId" to "App"),
        mapOf("uid" to "feedback", "name" to "Feedback", "featureName" to 56, "categoryId" to "Support"),
        mapOf("uid" to "help", "name" to "Help", "featureName" to 57, "categoryId" to "Support"),
        mapOf("uid" to "social_payment", "name" to "Social payment", "featureName" to 63, "categoryId" to "Payments"),
        mapOf("uid" to "cash_out", "name" to "Cash out", "featureName" to 61, "categoryId" to "Payments"),
        mapOf("uid" to "cards", "name" to "Cards", "featureName" to 53, "categoryId" to "Payments"),
        mapOf("uid" to "reminders", "name" to "Reminders", "featureName" to 60, "categoryId" to "Payments"),
        mapOf("uid" to "referral", "name" to "Referral", "featureName" to 52, "categoryId" to "App"),
        mapOf("uid" to "about_us", "name" to "About us", "featureName" to 55, "categoryId" to "App", "page" to "about"),
        mapOf("uid" to "digital_sign", "name" to "Digital sign", "featureName" to 64, "categoryId" to "Security"),
        mapOf("uid" to "terms", "name" to "Terms", "featureName" to 54, "categoryId" to "App", "page" to "terms"),
    ))
}
private fun donations(state: BackendState) = state.get(DONATIONS) { CopyOnWriteArrayList<Map<String, Any?>>() }
/** The signed-in user's social payment gateway: on or off, and its link's path (the user's id until changed). */
private fun gateway(state: BackendState) = state.get(SOCIAL_GATEWAY) {
    ConcurrentHashMap<String, Any?>(mapOf("status" to false, "username" to (profileOf(state, null)["userId"] ?: "me")))
}
private fun gatewaySetting(state: BackendState, host: String?) = gateway(state).let {
    mapOf("result" to okResult, "status" to it["status"], "editable" to true, "username" to it["username"],
        "baseUrl" to "http://${host ?: "localhost"}/pay/", "message" to "Letters, digits and dashes, 3 to 30")
}
/** The gateway's owner (the user who activated it): their id and cell number, with what they saved over them. */
private fun owner(call: Call) = (gateway(call.state)["owner"] as String?).let { id ->
    id?.let { mapOf("userId" to it, "cellNumber" to call.state.get("login") { LoginState() }.users[it]?.cellNumber) }.orEmpty() +
        profileOf(call.state, id)
}
/** The gateway a link names, while it is on. */
private fun gatewayOf(state: BackendState, link: String?) = gateway(state).takeIf { it["username"] == link && it["status"] == true }
private const val GATEWAY_MIN = 10_000L
/** The records asked for with a ticket (a gateway's payment, a donation), each with the list it goes to, until paid. */
private fun asked(state: BackendState) = state.get("payments.asked") { ConcurrentHashMap<String, Pair<String, Map<String, Any?>>>() }
/** The record asked for under [ticket], added to its list (SOCIAL_PAYMENTS, DONATIONS) dated once its ticket is paid. */
fun recordPaid(state: BackendState, ticket: String) {
    asked(state).remove(ticket)?.let { (list, record) ->
        state.get(list) { CopyOnWriteArrayList<Map<String, Any?>>() }.add(record + ("creationDate" to System.currentTimeMillis()))
    }
}
private const val GATEWAY_MAX = 50_000_000L

private fun paidAt(state: BackendState) = (state.values[PAID_AT] as? Map<*, *>).orEmpty()

/** The transactions list's name of a purchase of the SDK, by its payload's kind (the payload up to its first ':'). */
private val purchaseKinds = mapOf("cashin" to "Cash-in", "social-payment" to "Social payment", "toll" to "Toll", "fine" to "Traffic fine",
    "fine-inquiry" to "Traffic fines inquiry", "congestion" to "Congestion ticket", "taxi" to "Taxi fare", "namak-abroud" to "Telecabin and sledge",
    "credit-fee" to "Credit activation fee", "credit-instalment" to "Credit instalment", "credit-scoring" to "Credit scoring",
    "digital-sign" to "Digital sign", "offline" to "Offline payment", "wallet-transfer" to "Wallet transfer",
    "internet-package" to "Internet package")

/** Every payment the backend recorded, newest first, as the transactions list shows it (type 2: withdrawal). */
fun activities(state: BackendState): List<Map<String, Any?>> {
    val topUps = (state.values[TOP_UPS] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map {
        mapOf("uid" to it["ticket"], "trackingCode" to it["ticket"], "name" to "Top-up", "description" to it["cellNumber"],
            "amount" to it["amount"], "type" to 2, "status" to 1, "ownerSide" to 1, "creationDate" to (it["creationDate"] ?: paidAt(state)[it["ticket"]]))
    }
    // each paid bill is recorded under BILLS_PAID; a top-up is listed once, as its own row above
    val bills = (state.values[BILLS_PAID] as? Map<*, *>).orEmpty().filterKeys { ticket -> topUps.none { it["uid"] == ticket } }.map { (ticket, what) ->
        val payId = what.toString().substringAfter('/')
        mapOf("uid" to ticket, "trackingCode" to ticket, "name" to if ('/' in what.toString()) "Bill" else what.toString().substringBefore(" for "),
            "description" to what.toString(), "amount" to (billAmountOf(payId) ?: (state.values[PAID_AMOUNT] as? Map<*, *>)?.get(ticket) ?: 0L),
            "type" to 2, "status" to 1, "ownerSide" to 1, "creationDate" to paidAt(state)[ticket])
    }
    // each purchase paid at the SDK, named by its payload's kind (a cash-in, type 1: deposit; any other, type 2),
    // unless a row above lists its ticket
    val listed = (bills + topUps + donations(state)).map { it["uid"] }.toSet()
    val purchases = (state.values[SDK_PURCHASES] as? Map<*, *>).orEmpty().values.filterIsInstance<Purchase>()
        .filter { it.trackingCode != null && it.ticket !in listed }.map {
            val kind = it.payload?.substringBefore(':')
            mapOf("uid" to it.ticket, "trackingCode" to it.trackingCode, "name" to (purchaseKinds[kind] ?: "Payment"),
                "description" to if (kind == "cashin") "Paid by card to the wallet" else it.payload?.substringAfter(':', ""),
                "amount" to it.amount, "type" to if (kind == "cashin") 1 else 2, "status" to 1, "ownerSide" to 1, "creationDate" to paidAt(state)[it.ticket])
        }
    return (bills + topUps + donations(state) + purchases).sortedWith(compareByDescending<Map<String, Any?>> { (it["creationDate"] as? Number)?.toLong() ?: 0L }
        .thenByDescending { it["trackingCode"].toString() })
}

val profileTransactionRoutes: List<Route> = listOf(
    route("POST", "transactions") { call ->
        val page = call.query["page"]?.toInt() ?: 0
        val size = call.query["size"]?.toInt() ?: 20
        // the filter's date ranges on creationDate (a record without one counts as made at 0)
        val restrictions = (call.json(Map::class.java)["restrictions"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        val ranges = restrictions.filter { it["type"] == "range" && it["field"] == "creationDate" }
        // a tab's side of the signed-in user, whose every record is: the destination of a deposit (type 1), the source of a withdrawal (type 2)
        val types = restrictions.filter { it["type"] == "simple" }.mapNotNull { mapOf("destination.userId" to 1, "source.userId" to 2)[it["field"]] }
        val all = activities(call.state).filter { activity ->
            val at = (activity["creationDate"] as? Number)?.toLong() ?: 0L
            ranges.all { at >= (it["minValue"] as Number).toLong() && at <= (it["maxValue"] as Number).toLong() } && types.all { activity["type"] == it }
        }
        Reply.ok(mapOf("result" to okResult, "activities" to all.drop(page * size).take(size),
            "totalElements" to all.size, "totalPages" to (all.size + size - 1) / size))
    },
    // drafts: payments begun and not finished; none is kept past its payment, so the list is empty
    // until a route records one under DRAFTS
    route("POST", "transactions/drafts") { call ->
        // each draft's details are read from its URL (its uid's, unless the draft names one)
        val drafts = (call.state.values[DRAFTS] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .map { mapOf("detailURL" to "transactions/drafts/${it["uid"]}") + it }
        Reply.ok(mapOf("result" to okResult, "drafts" to drafts))
    },
    // a draft's details: its name, amount and description, its uid as a copyable row
    route("GET", "transactions/drafts/{uid}") { call ->
        val draft = (call.state.values[DRAFTS] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .firstOrNull { it["uid"] == call.query["uid"] } ?: return@route Reply.error(404, "no draft ${call.query["uid"]}")
        Reply.ok(mapOf("result" to okResult, "status" to "draft", "title" to draft["name"], "amount" to draft["amount"],
            "message" to draft["description"], "detailInfo" to mapOf("1" to mapOf("Draft" to mapOf("value" to draft["uid"], "copyable" to true)))))
    },
    route("GET", "transactions/{trackingCode}") { call ->
        val item = activities(call.state).firstOrNull { it["trackingCode"] == call.query["trackingCode"] }
            ?: return@route Reply.error(404, "no transaction ${call.query["trackingCode"]}")
        // the receipt: its title, amount and message, and its rows (the tracking code) in one group
        Reply.ok(item + mapOf("result" to okResult, "title" to item["name"], "message" to item["description"],
            "activityInfo" to mapOf("1" to mapOf("Tracking code" to item["trackingCode"]))))
    },
    // the signed-in caller's own id and cell number, with what was saved over them
    route("GET", "profile") { call ->
        val login = call.state.get("login") { LoginState() }
        val own = call.header("Authorization")?.substringAfterLast(' ')?.let { login.userIdOfAccess[it] }
            ?.let { mapOf("userId" to it, "cellNumber" to login.users[it]?.cellNumber) }.orEmpty()
        Reply.ok(mapOf("result" to okResult, "userDetail" to own + profile(call)))
    },
    route("PUT", "profile") { call ->
        val body = call.json(Map::class.java)
        // a national code sent must be ten digits with its check digit; else nothing is saved and the field is refused
        if (body["nationalCode"]?.let { validNationalCode(it.toString()) } == false)
            return@route Reply(422, mapOf("result" to mapOf("status" to 422, "title" to "error", "message" to "The national code is not valid"),
                "errorMessages" to listOf(mapOf("nationalCode" to "The national code is not valid"))))
        // the profile answers its email as an object (userDetail.email.email), as the app reads it
        body.forEach { (k, v) -> if (v != null) profile(call)[k.toString()] = if (k == "email") mapOf("email" to v) else v }
        Reply.ok(mapOf("result" to okResult, "userDetail" to profile(call)))
    },
    // the profile picture (the edit-profile screen's cropped picture): kept under a new file id, which the
    // profile then names; deleting it leaves the profile without one
    route("POST", "profile/image") { call ->
        val bytes = (call.json(Map::class.java)["file"] as? List<*>).orEmpty().map { (it as Number).toByte() }.toByteArray()
        if (bytes.isEmpty()) return@route Reply.error(400, "no picture")
        val fileId = "img-" + call.state.get("profile.imageIds") { java.util.concurrent.atomic.AtomicLong() }.incrementAndGet()
        call.state.get(PROFILE_IMAGES) { ConcurrentHashMap<String, ByteArray>() }[fileId] = bytes
        profile(call)["imageId"] = fileId
        Backend.log("profile picture $fileId, ${bytes.size} bytes")
        Reply.ok(mapOf("result" to okResult, "fileId" to fileId))
    },
    route("DELETE", "profile/image/{fileId}") { call ->
        val fileId = call.query["fileId"]
        call.state.get(PROFILE_IMAGES) { ConcurrentHashMap<String, ByteArray>() }.remove(fileId)
            ?: return@route Reply.error(404, "no picture $fileId")
        profile(call).remove("imageId", fileId)
        Reply.ok(mapOf("result" to okResult, "fileId" to fileId))
    },
    route("GET", "feedback/categories") { Reply.ok(mapOf("result" to okResult, "categories" to feedbackCategories)) },
    route("POST", "feedback") { call ->
        val body = call.json(Map::class.java)
        val category = (body["categoryId"] as? Number)?.toInt() ?: (body["supportServiceId"] as? Number)?.toInt()
        if (feedbackCategories.none { it["id"] == category }) return@route Reply.error(400, "unknown category $category")
        val content = body["content"]?.toString().orEmpty()
        if (content.isBlank()) return@route Reply.error(400, "the message is empty")
        call.state.get(FEEDBACKS) { CopyOnWriteArrayList<Map<*, *>>() }.add(body)
        Reply.ok(mapOf("result" to okResult))
    },
    route("POST", "charity/donation") { call ->
        val body = call.json(Map::class.java)
        val amount = (body["amount"] as? Number)?.toLong() ?: return@route Reply.error(400, "no amount")
        if (amount <= 0) return@route Reply.error(400, "the amount must be positive")
        // the payment SDK's purchase: paying it charges the wallet, and the donation is recorded then (SdkRoutes' markPaid)
        val ticket = sdkPurchase(call.state, amount, "donation:${body["organization"]}")
        // listed by the organization's name; its id kept for the recommendations
        val organization = charityOrganizations.find { it["businessId"] == body["organization"] }?.get("name") ?: body["organization"]
        asked(call.state)[ticket] = DONATIONS to mapOf("uid" to ticket, "trackingCode" to ticket, "name" to "Donation", "organization" to body["organization"],
            "description" to organization, "amount" to amount, "type" to 2, "status" to 1, "ownerSide" to 1)
        Backend.log("donation $amount to ${body["organization"]}, ticket $ticket to pay")
        Reply.ok(mapOf("result" to okResult, "trackingCode" to ticket, "ticket" to ticket, "amount" to amount))
    },
    route("GET", "charity/config") { call ->
        Reply.ok(mapOf("result" to okResult, "title" to "Charity", "organizations" to charityOrganizations,
            "infoUrl" to "http://${call.header("host")}/charity/info", "payTacUrl" to "http://${call.header("host")}/charity/terms"))
    },
    // the recommended donations: the user's last donation to each organization, latest first; before any
    // donation, each organization's default amount
    route("GET", "charity/recommendations") { call ->
        val past = donations(call.state).reversed().distinctBy { it["organization"] }
            .mapNotNull { d -> charityOrganizations.find { it["businessId"] == d["organization"] }?.let { it to (d["amount"] as Number).toInt() } }
        val items = past.ifEmpty { charityOrganizations.map { it to it["defaultAmount"] as Int } }.map { (org, amount) ->
            mapOf("amount" to amount, "organization" to org["businessId"], "title" to org["name"], "desc" to org["description"])
        }
        Reply.ok(mapOf("result" to okResult, "items" to items))
    },
    // logout (the settings' logout): the device of the Authorization header's access token is signed out,
    // its tokens no longer answer
    route("POST", "logout") { call ->
        val login = call.state.get("login") { LoginState() }
        val access = call.header("Authorization")?.substringAfterLast(' ').orEmpty()
        val userId = login.userIdOfAccess.remove(access) ?: return@route Reply.error(401, "unauthorized")
        val devices = login.users[userId]?.devices
        devices?.entries?.firstOrNull { it.value.accessToken == access }?.let { (id, device) ->
            login.userIdOfRefresh.remove(device.refreshToken)
            devices.remove(id)
        }
        Backend.log("logout of $userId, device ${call.json(Map::class.java)["deviceId"]}")
        Reply.ok(mapOf("result" to okResult))
    },
    // the settings list's features (the profile tab), by category, kept per state like home's mini apps
    route("GET", "settings/app-features") { call ->
        val features = settingsFeatures(call.state)
        Reply.ok(mapOf(
            "result" to okResult,
            "features" to features.map { it + mapOf("status" to mapOf("value" to 0), "imageId" to it["uid"],
                "url" to it["page"]?.let { page -> "http://${call.header("host")}/$page" }) },
            "categories" to features.map { it["categoryId"] }.distinct().mapIndexed { i, c -> mapOf("uid" to c, "title" to c, "order" to i) },
            "setting" to mapOf("visibleMiniApps" to features.size),
        ))
    },
    // the update check of the settings: the app's api-version header against the latest version
    route("GET", "app/versions") { call ->
        val client = call.header("api-version") ?: return@route Reply.error(400, "api-version header missing")
        val latest = call.state.get(LATEST_VERSION) { client }
        val host = call.header("host")?.let { "http://$it/" } ?: ""
        Reply.ok(mapOf("result" to okResult, "latest" to (client >= latest),
            "changelogUrl" to "${host}changelog?version=$latest", "storeUrl" to "${host}store/app?version=$latest"))
    },
    // social payment: the user's gateway (on or off, its link's path) and paying a gateway's link
    // the settings' social payment row: the user's payment link made (its path the user's id), and turned on
    route("POST", "social-payment/activate") { call ->
        val gateway = gateway(call.state)
        gateway["status"] = true
        userOf(call)?.let { gateway["owner"] = it }
        Reply.ok(mapOf("result" to okResult, "username" to gateway["username"]))
    },
    route("GET", "social-payment/gateway") { call -> Reply.ok(gatewaySetting(call.state, call.header("host"))) },
    route("PUT", "social-payment/gateway/status") { call ->
        gateway(call.state)["status"] = call.json(Map::class.java)["status"] == true
        Reply.ok(gatewaySetting(call.state, call.header("host")))
    },
    route("PUT", "social-payment/gateway/path") { call ->
        val path = call.json(Map::class.java)["username"]?.toString().orEmpty()
        if (!Regex("[A-Za-z0-9-]{3,30}").matches(path)) return@route Reply.error(400, "the link's path may hold 3 to 30 letters, digits and dashes")
        gateway(call.state)["username"] = path
        Reply.ok(mapOf("result" to okResult, "username" to path))
    },
    route("GET", "social-payment/gateway/{link}/config") { call ->
        gatewayOf(call.state, call.query["link"]) ?: return@route Reply.error(404, "no open gateway ${call.query["link"]}")
        Reply.ok(mapOf("result" to okResult, "status" to true, "minAmount" to GATEWAY_MIN, "maxAmount" to GATEWAY_MAX,
            "colors" to listOf(0x3F51B5, 0xFFFFFF), "tacUrl" to "http://${call.header("host")}/pay/terms", "userId" to owner(call)["userId"]))
    },
    route("GET", "social-payment/gateway/{link}/user") { call ->
        gatewayOf(call.state, call.query["link"]) ?: return@route Reply.error(404, "no open gateway ${call.query["link"]}")
        Reply.ok(mapOf("result" to okResult, "userDetail" to owner(call) + mapOf("active" to true)))
    },
    route("POST", "social-payment/gateway/payment-link") { call ->
        val body = call.json(Map::class.java)
        val amount = (body["amount"] as? Number)?.toLong() ?: 0L
        // the app sends the link's path as targetUserId
        gatewayOf(call.state, body["targetUserId"]?.toString()) ?: return@route Reply.error(404, "no open gateway ${body["targetUserId"]}")
        if (amount !in GATEWAY_MIN..GATEWAY_MAX) return@route Reply.error(400, "the amount must be from $GATEWAY_MIN to $GATEWAY_MAX")
        val ticket = sdkPurchase(call.state, amount, "social-payment:${body["targetUserId"]}")
        // the payment asked for, with its payer as the gateway sent them: recorded once its ticket is paid
        asked(call.state)[ticket] = SOCIAL_PAYMENTS to mapOf("ticket" to ticket, "amount" to amount,
            "firstName" to body["firstName"], "lastName" to body["lastName"], "cellNumber" to body["cellNumber"])
        Reply.ok(mapOf("result" to okResult, "ticket" to ticket, "payUrl" to "http://${call.header("host")}/pay/$ticket"))
    },
)
