// Backend stand-in, credit scoring. A national code (its check digit must hold) opens an
// inquiry with a tracking code; the inquiry's fee is a purchase of the payment SDK's stand-in
// (paid through its routes); once paid, a one-time code (printed in the log) opens the report,
// whose score is computed from the national code and the signed-in user's cell number.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

const val CREDIT_SCORING_INQUIRIES = "creditScoring.inquiries"
const val CREDIT_SCORING_FEE = 150_000L
const val CREDIT_SCORING_TAX = 15_000L
const val CREDIT_SCORING_OTP_DIGITS = 5
/** The one-time code's resend countdown, in milliseconds as the app counts it. */
const val CREDIT_SCORING_OTP_MILLIS = 120_000L
const val CREDIT_SCORING_MAX_RESENDS = 3
/** The result code of a wrong or missing one-time code, which sends the report back to the code. */
const val CREDIT_SCORING_WRONG_OTP = 10612

class CreditScoringInquiry(val trackingCode: String, val nationalCode: String, val cellNumber: String) {
    @Volatile var ticket: String? = null
    @Volatile var otp: String? = null
    val resends = AtomicInteger()
    val date: String = java.time.LocalDate.now().toString()
}

private val scoringOk = mapOf("status" to 0, "title" to "ok")
private val trackingCounter = AtomicInteger(700_000)

/** The score bands of the report: min (inclusive), max (exclusive), colour, risk and label. */
private val spectrum = listOf(
    listOf(0, 450, 0xFFC62828.toInt(), "High risk", "E"),
    listOf(450, 550, 0xFFEF6C00.toInt(), "Risky", "D"),
    listOf(550, 650, 0xFFF9A825.toInt(), "Medium", "C"),
    listOf(650, 750, 0xFF7CB342.toInt(), "Low risk", "B"),
    listOf(750, 901, 0xFF2E7D32.toInt(), "Very low risk", "A"),
)

private fun scoringRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun inquiries(state: BackendState) = state.get(CREDIT_SCORING_INQUIRIES) { ConcurrentHashMap<String, CreditScoringInquiry>() }

private fun Call.bodyMap(): Map<*, *> = json(Map::class.java) ?: emptyMap<Any, Any>()

private fun feePaid(state: BackendState, inquiry: CreditScoringInquiry): Boolean =
    inquiry.ticket?.let { state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }[it]?.trackingCode } != null

/** A score from 300 to 900 computed from the national code and the cell number. */
fun creditScoreOf(nationalCode: String, cellNumber: String): Int {
    val digits = (nationalCode + cellNumber).filter { it.isDigit() }
    val weighted = digits.mapIndexed { i, c -> (c - '0') * (i % 7 + 1) }.sum()
    return 300 + (weighted * 37 + nationalCode.takeLast(3).toInt()) % 601
}

/** A report's summary for a score (the credit request's scoring step report): its band, the total, the band's risk, and the bands. */
fun creditScoreSummary(score: Int): Map<String, Any> {
    val band = spectrum.first { score >= it[0] as Int && score < it[1] as Int }
    return mapOf("score" to score, "creditScore" to band[4], "icsScore" to score.toString(),
        "totalScore" to mapOf("title" to "Score", "value" to score.toString()),
        "scores" to listOf(mapOf("title" to "Risk", "value" to band[3])),
        "spectrum" to spectrum.map { mapOf("min" to it[0], "max" to it[1], "color" to it[2], "riskDesk" to it[3], "scoreDesc" to it[4]) })
}

private fun newOtp(inquiry: CreditScoringInquiry): Map<String, Any> {
    val code = (1..CREDIT_SCORING_OTP_DIGITS).map { (0..9).random() }.joinToString("")
    inquiry.otp = code
    Backend.log("credit scoring one-time code for ${inquiry.cellNumber.ifEmpty { inquiry.nationalCode }}: $code")
    return mapOf("result" to scoringOk, "otpCountDown" to CREDIT_SCORING_OTP_MILLIS,
        "resendAvailable" to (inquiry.resends.get() < CREDIT_SCORING_MAX_RESENDS))
}

private fun wrongOtp() = Reply(400, mapOf("result" to mapOf("status" to CREDIT_SCORING_WRONG_OTP, "title" to "error",
    "message" to "the one-time code is wrong")))

val creditScoringRoutes: List<Route> = listOf(
    scoringRoute("GET", "credit-scoring/config") {
        Reply.ok(mapOf("result" to scoringOk,
            "landingConfig" to mapOf("title" to "Credit scoring", "description" to mapOf("note" to "Your credit score from the credit bureau", "keywords" to listOf("credit score"))),
            "feeInfo" to mapOf("fee" to "%,d".format(CREDIT_SCORING_FEE), "tax" to "%,d".format(CREDIT_SCORING_TAX),
                "total" to "%,d Rials".format(CREDIT_SCORING_FEE + CREDIT_SCORING_TAX)),
            "confirmationMessage" to mapOf("title" to "Confirm", "message" to "The fee is paid once for each inquiry")))
    },
    scoringRoute("GET", "credit-scoring/walk-through") {
        Reply.ok(mapOf("result" to scoringOk, "onBoardPages" to listOf(
            mapOf("title" to "Your credit score", "description" to "Banks read it before a loan", "imageId" to "walk-1"),
            mapOf("title" to "The fee", "description" to "Paid once for each inquiry", "imageId" to "walk-2",
                "items" to listOf(mapOf("title" to "Fee", "value" to "%,d".format(CREDIT_SCORING_FEE + CREDIT_SCORING_TAX), "bold" to true))))))
    },
    scoringRoute("POST", "credit-scoring/national-code") { call ->
        val body = call.bodyMap()
        val nationalCode = body["nationalCode"]?.toString().orEmpty()
        if (!validNationalCode(nationalCode)) return@scoringRoute Reply.error(400, "the national code is not valid")
        val cellNumber = call.signedInCellNumber().orEmpty()
        val trackingCode = "CS" + trackingCounter.incrementAndGet()
        inquiries(call.state)[trackingCode] = CreditScoringInquiry(trackingCode, nationalCode, cellNumber)
        Reply.ok(mapOf("result" to scoringOk, "trackingCode" to trackingCode, "title" to "Credit scoring of $nationalCode"))
    },
    scoringRoute("GET", "credit-scoring/{trackingCode}/pay-info") { call ->
        val inquiry = inquiries(call.state)[call.query["trackingCode"]] ?: return@scoringRoute Reply.error(404, "no such inquiry")
        val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
        val ticket = inquiry.ticket ?: synchronized(purchases) {
            ("v2:" + (100_000 + purchases.size)).also {
                purchases[it] = Purchase(it, CREDIT_SCORING_FEE + CREDIT_SCORING_TAX, "credit-scoring:${inquiry.trackingCode}")
                inquiry.ticket = it
            }
        }
        Reply.ok(mapOf("result" to scoringOk, "ticket" to ticket, "payUrl" to "sdk/features?ticket=$ticket",
            "fallbackUrl" to "credit-scoring/${inquiry.trackingCode}/pay-info"))
    },
    scoringRoute("GET", "credit-scoring/otp/config") {
        Reply.ok(mapOf("result" to scoringOk, "otpDigits" to CREDIT_SCORING_OTP_DIGITS,
            "supportInfo" to mapOf("title" to "Support", "description" to "Call support if the code does not arrive"),
            "cancelInquiryInfo" to mapOf("title" to "Leave", "header" to "Leave the inquiry?", "description" to "The paid fee stays with this inquiry")))
    },
    scoringRoute("POST", "credit-scoring/otp") { call ->
        val inquiry = inquiries(call.state)[call.bodyMap()["trackingCode"]?.toString()] ?: return@scoringRoute Reply.error(404, "no such inquiry")
        if (!feePaid(call.state, inquiry)) return@scoringRoute Reply.error(402, "the inquiry's fee is not paid")
        Reply.ok(newOtp(inquiry))
    },
    scoringRoute("POST", "credit-scoring/otp/resend") { call ->
        val inquiry = inquiries(call.state)[call.bodyMap()["trackingCode"]?.toString()] ?: return@scoringRoute Reply.error(404, "no such inquiry")
        if (inquiry.otp == null) return@scoringRoute Reply.error(400, "no one-time code was sent yet")
        if (inquiry.resends.incrementAndGet() > CREDIT_SCORING_MAX_RESENDS) return@scoringRoute Reply.error(429, "too many one-time codes")
        Reply.ok(newOtp(inquiry))
    },
    scoringRoute("GET", "credit-scoring/{trackingCode}/detail") { call ->
        val inquiry = inquiries(call.state)[call.query["trackingCode"]] ?: return@scoringRoute Reply.error(404, "no such inquiry")
        if (inquiry.otp == null || inquiry.otp != call.query["otp"]) return@scoringRoute wrongOtp()
        val score = creditScoreOf(inquiry.nationalCode, inquiry.cellNumber)
        val band = spectrum.first { score >= it[0] as Int && score < it[1] as Int }
        Reply.ok(mapOf("result" to scoringOk, "trackingCode" to inquiry.trackingCode, "notes" to "",
            "details" to emptyList<String>(), "contracts" to emptyList<Any>(),
            "chequeStatus" to mapOf("status" to "No returned cheques", "color" to 0xFF2E7D32.toInt()),
            "personalDetail" to mapOf("nationalCode" to inquiry.nationalCode, "cellNumber" to inquiry.cellNumber),
            "summary" to mapOf("score" to score, "creditScore" to band[4], "icsScore" to score.toString(),
                "totalScore" to mapOf("title" to "Score", "value" to score.toString()),
                "scores" to listOf(mapOf("title" to "Risk", "value" to band[3])),
                "spectrum" to spectrum.map { mapOf("min" to it[0], "max" to it[1], "color" to it[2], "riskDesk" to it[3], "scoreDesc" to it[4]) })))
    },
    // the main screen: the inquiries whose fee is paid, each with its score and band, and the fee's parts
    scoringRoute("GET", "credit-scoring/history") { call ->
        val items = inquiries(call.state).values.filter { feePaid(call.state, it) }.sortedBy { it.trackingCode }.map {
            val score = creditScoreOf(it.nationalCode, it.cellNumber)
            val band = spectrum.first { b -> score >= b[0] as Int && score < b[1] as Int }
            mapOf("score" to score, "scoreDesc" to band[4], "riskDesc" to band[3], "reportDate" to it.date,
                "color" to band[2], "trackingCode" to it.trackingCode)
        }
        Reply.ok(mapOf("result" to scoringOk, "items" to items, "note" to mapOf(
            "firstNote" to "Your credit score from the credit bureau", "secondNote" to "The fee is paid once for each inquiry",
            "feeDetail" to linkedMapOf("Fee" to "%,d".format(CREDIT_SCORING_FEE), "Tax" to "%,d".format(CREDIT_SCORING_TAX)))))
    },
    scoringRoute("GET", "credit-scoring/inquiry") { call ->
        val inquiry = inquiries(call.state)[call.query["creditId"]]
        val compute = inquiry != null && feePaid(call.state, inquiry)
        Reply.ok(mapOf("result" to scoringOk, "compute" to compute, "trackingCode" to inquiry?.trackingCode,
            "scoreResult" to if (compute) creditScoreOf(inquiry!!.nationalCode, inquiry.cellNumber).toString() else ""))
    },
)
