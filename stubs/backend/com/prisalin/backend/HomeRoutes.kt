package com.prisalin.backend

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/**
 * Home: the home screen (mini apps with their order and badges, banners, the four card
 * sections, the in-app messages), the festival, the pay club, referral codes, cash-back caps and the image files.
 * The catalogue (mini apps, banners, messages, festival actions, campaigns) is the server's
 * configuration, seeded on first use; what the user does (reorder, open a badge, read a message,
 * redeem a referral code) is kept and read back. Other features and tests set [WALLET_BALANCE]; the bank cards
 * are the user's own cards as card management keeps them ([CARDS]); a paid bill, top-up or toll moves
 * [FESTIVAL_SCORE] and [CASHBACK_USED] + id ([countPayment]).
 */
const val WALLET_BALANCE = "wallet.balance"
const val FESTIVAL_SCORE = "festival.score"
const val CASHBACK_USED = "cashback.used."
/** The cash-back campaign the bills' landing offers while one runs (isEnable, title, type: the campaign's id). */
const val BILLS_CAMPAIGN = "cashback.bills"
/** Those the tolls', traffic fines' and top-up's landings offer, the same way. */
const val TOLLS_CAMPAIGN = "cashback.tolls"
const val FINES_CAMPAIGN = "cashback.fines"
const val TOP_UP_CAMPAIGN = "cashback.topup"

private val ok = mapOf("status" to 0, "title" to "ok")

private class Feature(val uid: String, val name: String, val featureName: Int, val categoryId: String, val url: String? = null) {
    val badges = mutableListOf<Map<String, Any>>()
}

private class Message(val uid: String, val title: String, val message: String, val actionType: Int) {
    var read = false
}

private class HomeState {
    val features = mutableListOf(
        Feature("bill", "قبض", 400, "pay"),
        Feature("card", "کارت به کارت", 401, "pay"),
        Feature("topup", "شارژ", 402, "buy"),
        Feature("internet", "اینترنت", 403, "buy"),
        Feature("toll", "عوارض", 405, "car"),
        Feature("fines", "خلافی", 412, "car"),
        Feature("namak", "تله‌کابین و سورتمه", 409, "car", url = "namak"),
        Feature("festival", "جشنواره", 600, "club"),
        Feature("referral", "دعوت از دوستان", 52, "club"),
        Feature("cashin", "افزایش موجودی", 251, "wallet"),
        Feature("transfer", "انتقال از کیف پول", 252, "wallet"),
        Feature("taxi", "تاکسی", 413, "car"),
        Feature("mobile_bill", "قبض موبایل", 404, "pay"),
        Feature("congestion", "طرح ترافیک", 407, "car"),
        Feature("car_debt", "بدهی خودرو", 415, "car"),
        Feature("credit", "اعتبار", 408, "credit"),
        Feature("credit_scoring", "اعتبارسنجی", 410, "credit"),
        Feature("charity", "نیکوکاری", 411, "club"),
    ).onEach { if (it.uid == "festival") it.badges += mapOf("uid" to "new", "type" to 1, "value" to "جدید", "stateful" to true) }
    val messages = mutableListOf(Message("welcome", "خوش آمدید", "جشنواره آغاز شد", 203))
    val referralCodes = HashMap<String, String>() // code -> user
    val redeemed = HashMap<String, String>() // user -> code
}

private val Call.home: HomeState get() = state.get("home") { HomeState() }
private val Call.user: String get() = header("authorization")?.substringAfterLast(' ') ?: "guest"
/** The signed-in user's id (the same across sign-ins), or [user] for a token the stand-in did not give. */
private val Call.userId: String get() = state.get("login") { LoginState() }.userIdOfAccess[user] ?: user

/**
 * A paid bill, top-up or toll ([featureName], the landing's [campaign] key): it counts toward the
 * landing's running campaign's usage and earns the festival points festival/detail lists for it.
 */
fun countPayment(state: BackendState, campaign: String, featureName: Int) = synchronized(state) {
    (state.values[campaign] as? Map<*, *>)?.takeIf { it["isEnable"] == true }?.let { it["type"] as? Number }?.let {
        val key = CASHBACK_USED + it.toInt()
        state.values[key] = ((state.values[key] as? Number)?.toInt() ?: 0) + 1
    }
    val index = state.get("home") { HomeState() }.features.filter { it.featureName in 400..499 }.indexOfFirst { it.featureName == featureName }
    if (index >= 0) state.values[FESTIVAL_SCORE] = ((state.values[FESTIVAL_SCORE] as? Number)?.toInt() ?: 0) + (index + 1) * 10
}

private fun route(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = synchronized(call.state) { answer(call) }
}

private fun cardSection(title: String, cards: List<Map<String, Any?>>, actionButton: Map<String, Any?>? = null) =
    Reply.ok(mapOf("result" to ok, "title" to title, "actionButton" to actionButton, "data" to cards))

/** A card of a section, its bar's one action ([action], its label) opening [featureName] with [payload]. */
private fun card(featureName: Int, value: String, alias: String?, action: String? = alias, payload: Map<String, Any?>? = null) = mapOf(
    "card" to mapOf(
        "featureName" to featureName, "color" to listOf("#1e88e5", "#1565c0"),
        "mainValue" to mapOf("value" to value, "textColor" to "#ffffff"),
        "alias" to alias?.let { mapOf("value" to it, "textColor" to "#ffffff") },
    ),
    "actionBar" to mapOf("1" to mapOf("action" to mapOf("value" to action, "featureName" to featureName, "status" to mapOf("value" to 0),
        "payload" to payload))),
)

/** A credit's card (its amount): the card and its bar's one action open [featureName] with the credit's [payload]. */
private fun creditCard(featureName: Int, credit: CreditFile, label: String, payload: Map<String, Any?>) =
    card(featureName, "%,d ریال".format(credit.plan().amount), "اعتبار", label, payload)

val homeRoutes: List<Route> = listOf(
    route("GET", "home/app-features") { call ->
        val home = call.home
        Reply.ok(mapOf(
            "result" to ok,
            "features" to home.features.map {
                mapOf("uid" to it.uid, "name" to it.name, "featureName" to it.featureName, "categoryId" to it.categoryId,
                    "status" to mapOf("value" to 0), "badges" to it.badges, "imageId" to it.uid, "url" to it.url)
            },
            "categories" to home.features.map { it.categoryId }.distinct().mapIndexed { i, c -> mapOf("uid" to c, "title" to c, "order" to i) },
            "setting" to mapOf("serviceName" to "خدمات", "editDescription" to "ترتیب را تغییر دهید", "visibleMiniApps" to 4,
                "moreButton" to mapOf("uid" to "more", "name" to "بیشتر", "featureName" to 499, "status" to mapOf("value" to 0), "imageId" to "more"),
                "focusedCard" to 702),
        ))
    },
    route("POST", "home/app-features/reorder") { call ->
        val home = call.home
        @Suppress("UNCHECKED_CAST")
        val order = (call.json(Map::class.java)["features"] as? List<String>).orEmpty()
        val byUid = home.features.associateBy { it.uid }
        if (order.toSet() != byUid.keys) return@route Reply.error(400, "the order must name each mini app once")
        home.features.clear(); home.features += order.map { byUid.getValue(it) }
        Reply.ok(mapOf("result" to ok))
    },
    route("POST", "home/app-features/{featureUid}/badges/{badgeId}/open") { call ->
        val feature = call.home.features.firstOrNull { it.uid == call.query["featureUid"] }
            ?: return@route Reply.error(404, "no mini app ${call.query["featureUid"]}")
        if (!feature.badges.removeIf { it["uid"] == call.query["badgeId"] && it["stateful"] == true })
            return@route Reply.error(404, "no open badge ${call.query["badgeId"]}")
        Reply.ok(mapOf("result" to ok))
    },
    route("GET", "home/banners") { call ->
        Reply.ok(mapOf("result" to ok, "feeds" to call.home.features.filter { it.badges.isNotEmpty() }.map {
            mapOf("value" to it.uid, "featureName" to it.featureName, "ratio" to 2.5, "type" to 0)
        }))
    },
    route("GET", "home/cards/wallet") { call ->
        val balance = (call.state.values[WALLET_BALANCE] as? Number)?.toLong() ?: 0L
        // the card opens cash-in; its bar's actions are cash-in and a wallet transfer
        fun action(value: String, featureName: Int) = mapOf("value" to value, "featureName" to featureName, "status" to mapOf("value" to 0))
        cardSection("کیف پول", listOf(card(251, "%,d ریال".format(balance), "موجودی") +
            ("actionBar" to mapOf("2" to mapOf("leftAction" to action("افزایش موجودی", 251), "rightAction" to action("انتقال از کیف پول", 252))))))
    },
    // the user's own cards (card management's "my cards"), each by its name or bank and its number as the lists mask it;
    // the card and its action open card-to-card from it (the card feature, its index), the section's action adds a card
    route("GET", "home/cards/bank") { call ->
        val cards = (call.state.values[CARDS] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().filter { it["zone"] == "source" }
        cardSection("کارت بانکی", cards.map {
            card(401, "${it["prefix"]}******${it["postfix"]}", (it["alias"] ?: it["bankName"])?.toString(), "کارت به کارت",
                mapOf("prefix" to it["prefix"], "postfix" to it["postfix"], "cardIndex" to it["cardIndex"]))
        }, mapOf("value" to "افزودن کارت", "featureName" to 670, "status" to mapOf("value" to 0)))
    },
    // the credits granted (those credit/wallets lists): each opens its activation until its fee is paid, then its contract
    route("GET", "home/cards/credit") { call ->
        val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
        val credits = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values.filter { !it.cancelled }
        cardSection("کارت اعتباری", credits.map { credit ->
            val payload = mapOf("creditId" to credit.creditId, "fundProviderCode" to 1)
            if (credit.feeTicket?.let { purchases[it]?.trackingCode } != null) creditCard(751, credit, "اقساط", payload)
            else creditCard(750, credit, "فعال‌سازی", payload + mapOf("shouldAcceptTac" to (call.state.values[CREDIT_TAC_ACCEPTED] != true),
                "tacTextUrl" to "http://${call.header("host")}/credit/terms", "tacTitle" to "Credit terms"))
        })
    },
    route("GET", "home/cards/bnpl") { cardSection("کارت اعتباری", emptyList()) },
    route("GET", "home/in-app-message") { call ->
        val next = call.home.messages.firstOrNull { !it.read }
        Reply.ok(mapOf("result" to ok, "uid" to next?.uid, "title" to next?.title, "message" to next?.message,
            "actionType" to next?.actionType, "buttonText" to next?.let { "مشاهده" }))
    },
    route("POST", "home/in-app-message/{uid}/read") { call ->
        val message = call.home.messages.firstOrNull { it.uid == call.query["uid"] }
            ?: return@route Reply.error(404, "no message ${call.query["uid"]}")
        message.read = true
        Reply.ok(mapOf("result" to ok))
    },
    route("GET", "festival/detail") { call ->
        Reply.ok(mapOf("result" to ok, "headerImg" to "festival_header", "footerImg" to "festival_footer",
            "description" to "با هر پرداخت امتیاز بگیرید",
            "items" to call.home.features.filter { it.featureName in 400..499 }.mapIndexed { i, f ->
                mapOf("index" to i, "icon" to f.uid, "text" to f.name, "point" to "${(i + 1) * 10}", "featureName" to f.featureName)
            }))
    },
    route("GET", "festival/score") { call ->
        val score = (call.state.values[FESTIVAL_SCORE] as? Number)?.toInt() ?: 0
        Reply.ok(mapOf("result" to ok, "balance" to score, "balanceDescription" to "$score امتیاز",
            "generalDescription" to "امتیاز شما در جشنواره"))
    },
    route("GET", "payclub") { call ->
        Reply.ok(mapOf("clubLandingUrl" to "http://${call.header("host")}/payclub/landing?user=${call.user}"))
    },
    route("GET", "referral") { call ->
        val home = call.home
        val code = home.referralCodes.entries.firstOrNull { it.value == call.userId }?.key
            ?: ("R" + Integer.toHexString(call.userId.hashCode()).uppercase()).also { home.referralCodes[it] = call.userId }
        Reply.ok(mapOf("result" to ok, "imageId" to "referral", "url" to "http://${call.header("host")}/r/$code",
            "content" to code, "topContent" to "دوستان خود را دعوت کنید", "bottomContent" to "کد معرف شما: $code"))
    },
    // the pay tab's own QR code: a PNG of the signed-in user's wallet code, the cell number that a scanner reads
    // as a transfer to that user's wallet (barcode/detect)
    route("POST", "barcode/generate") { call ->
        val login = call.state.get("login") { LoginState() }
        val cell = call.header("authorization")?.substringAfterLast(' ')?.let { login.userIdOfAccess[it] }?.let { login.users[it]?.cellNumber }
            ?: return@route Reply.error(401, "unauthorized")
        val matrix = QRCodeWriter().encode(cell, BarcodeFormat.QR_CODE, 256, 256)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        Reply.ok(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    },
    // the app's image files (its config's image URL): for an image id (those the stand-in hands out: mini apps, the
    // settings' features, referral, cash-back caps and others, some with slashes) a plain placeholder, one filled circle in a colour of that id;
    // for an uploaded profile picture's id (PROFILE_IMAGES) that picture as uploaded
    route("GET", "sample/api/files/{imageId...}") { call ->
        (call.state.values[PROFILE_IMAGES] as? Map<*, *>)?.get(call.query["imageId"])?.let { return@route Reply.ok(it) }
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply {
            color = java.awt.Color.getHSBColor((call.query["imageId"].hashCode() and 0xFFFF) / 65536f, 0.6f, 0.85f)
            fillOval(0, 0, 96, 96)
            dispose()
        }
        Reply.ok(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
    },
    route("POST", "referral/validate") { call ->
        val home = call.home
        val code = call.json(Map::class.java)["referralCode"] as? String
        val owner = home.referralCodes[code] ?: return@route Reply.error(400, "کد معرف معتبر نیست")
        if (owner == call.userId) return@route Reply.error(400, "کد معرف خودتان را نمی‌توانید وارد کنید")
        if (home.redeemed.containsKey(call.userId)) return@route Reply.error(400, "کد معرف قبلا ثبت شده است")
        home.redeemed[call.userId] = code!!
        Reply.ok(mapOf("result" to ok))
    },
    route("GET", "cashback/campaigns/{id}") { call ->
        val id = call.query["id"]!!.toInt()
        val max = mapOf(1 to 3, 2 to 10)[id] ?: return@route Reply.error(404, "no campaign $id")
        val used = (call.state.values[CASHBACK_USED + id] as? Number)?.toInt() ?: 0
        Reply.ok(mapOf("result" to ok, "capDetail" to mapOf(
            "status" to if (used < max) 1 else 2, "usedCount" to used, "maxCount" to max, "imageId" to "cashback_$id",
            "campaignCapTopMessage" to "$used از $max بار", "campaignCapBottomMessage" to "${max - used.coerceAtMost(max)} بار باقی است",
            "campaignCapFailureMessage" to "سقف این کمپین پر شده است")))
    },
)
