// Backend stand-in: the registration steps' bank score inquiry. The step asks a credit's bank score
// (credit/{fp}/{creditId}/scores/bank, CreditRoutes.kt, which remembers the credit asked for); unscored, the app sends
// the owner's national code, which opens an inquiry for that credit and sends a one-time code (printed in the log);
// the code confirmed scores the credit from the national code.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The credit whose bank score the steps asked for last (the national code's inquiry is opened for it). */
const val CREDIT_BANK_SCORE_CREDIT = "credit.bankScore.credit"
const val CREDIT_BANK_SCORE_INQUIRIES = "credit.bankScore.inquiries"
/** The inquiry's fee (Rials), shown before the national code is sent. */
const val CREDIT_BANK_SCORE_FEE = 50_000L

class BankScoreInquiry(val trackingCode: String, val creditId: String, val nationalCode: String, val otp: String)

private val bankScoreCounter = AtomicInteger(500_000)

private fun bankScoreRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

/** A credit's bank score as the step's inquiry reads it: computed once its one-time code was confirmed. */
fun bankScoreOf(credit: CreditFile): Map<String, Any?> = mapOf(
    "result" to mapOf("status" to 0, "title" to "ok"), "score" to credit.bankScore, "minScore" to 0, "maxScore" to 1000,
    "acceptableScore" to CREDIT_ACCEPTABLE_SCORE, "compute" to (credit.bankScore != null),
    "active" to ((credit.bankScore ?: 0) >= CREDIT_ACCEPTABLE_SCORE), "scoreResult" to credit.bankScore?.let { "Your bank score: $it" }
)

val creditBankScoreRoutes: List<Route> = listOf(
    bankScoreRoute("GET", "credit/bank-score/config") {
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"),
            "description" to "Your bank score is read from the banks with your national code, once a one-time code confirms it",
            "scoreReceiptDtoList" to listOf(mapOf("title" to "Inquiry fee", "amount" to "%,d Rials".format(CREDIT_BANK_SCORE_FEE), "bold" to true))))
    },
    bankScoreRoute("POST", "credit/bank-score/national-code") { call ->
        val nationalCode = call.query["nationalCode"].orEmpty()
        if (!validNationalCode(nationalCode))
            return@bankScoreRoute Reply(422, mapOf("result" to mapOf("status" to 422, "title" to "error", "message" to "The national code is not valid"),
                "errorMessages" to listOf(mapOf("nationalCode" to "The national code is not valid"))))
        val creditId = call.state.values[CREDIT_BANK_SCORE_CREDIT] as? String
            ?: return@bankScoreRoute Reply.error(409, "no bank score inquiry asked")
        val inquiry = BankScoreInquiry("BS-${bankScoreCounter.incrementAndGet()}", creditId, nationalCode,
            (1..CREDIT_OTP_DIGITS).map { (0..9).random() }.joinToString(""))
        call.state.get(CREDIT_BANK_SCORE_INQUIRIES) { ConcurrentHashMap<String, BankScoreInquiry>() }[inquiry.trackingCode] = inquiry
        Backend.log("credit bank score one-time code for ${inquiry.trackingCode}: ${inquiry.otp}")
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"), "trackingCode" to inquiry.trackingCode, "valid" to true))
    },
    bankScoreRoute("POST", "credit/{fundProviderCode}/bank-score/{trackingCode}/otp") { call ->
        val inquiry = call.state.get(CREDIT_BANK_SCORE_INQUIRIES) { ConcurrentHashMap<String, BankScoreInquiry>() }[call.query["trackingCode"]]
            ?: return@bankScoreRoute Reply.error(404, "no such inquiry")
        if (call.query["otp"] != inquiry.otp)
            return@bankScoreRoute Reply(400, mapOf("result" to mapOf("status" to CREDIT_WRONG_OTP, "title" to "error", "message" to "the one-time code is wrong")))
        val score = creditScoreOf(inquiry.nationalCode, "")
        call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[inquiry.creditId]?.bankScore = score
        val acceptable = score >= CREDIT_ACCEPTABLE_SCORE
        Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"), "titleStatus" to if (acceptable) "Acceptable" else "Not acceptable",
            "validityText" to "Your bank score is $score", "actionText" to "Back to the steps", "color" to if (acceptable) 0xFF2E7D32.toInt() else 0xFFC62828.toInt(),
            "score" to score, "minScore" to 0, "maxScore" to 1000, "acceptableScore" to CREDIT_ACCEPTABLE_SCORE,
            "scoreResult" to score.toString(), "image" to "credit/score.png"))
    },
)
