// Backend stand-in, credit. A credit file (by credit id) keeps what its registration steps
// send: the profile form, the birth date correction, the cheque owner's data, the bank account
// verification request, the scoring step's one-time code (printed in the log) and its inquiry.
// The credit's plan gives its instalments; an instalment payment is a purchase of the payment
// SDK's stand-in, and what is paid lowers the contract's debt, instalment by instalment.
package com.prisalin.backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

const val CREDIT_FILES = "credit.files"
/** The plan a credit opened with none picked is granted on: its amount (Rials) and its monthly instalments, no interest. */
const val CREDIT_PLAN_AMOUNT = 60_000_000L
const val CREDIT_PLAN_MONTHS = 12
const val CREDIT_OTP_DIGITS = 5
const val CREDIT_MAX_UPLOAD_BYTES = 2 * 1024 * 1024
/** The result code of a wrong scoring step one-time code. */
const val CREDIT_WRONG_OTP = 10612
/** The lowest score a credit is granted on. */
const val CREDIT_ACCEPTABLE_SCORE = 500
/** The activation fee (pre-payment step): a share of the plan's amount, in thousandths. */
const val CREDIT_FEE_PER_MILLE = 10L

class CreditFile(val creditId: String) {
    /** The plan picked at pre-registration (CreditPlanRoutes.kt's id: provider-amount-months). */
    @Volatile var planId: String? = null
    val profile = ConcurrentHashMap<String, String>()
    @Volatile var birthDate: Long? = null
    /** The profile was sent to be checked (credit/{creditId}/profile/v2): a missing field is then a refusal. */
    @Volatile var profileChecked = false
    @Volatile var chequeOwner: Map<*, *>? = null
    @Volatile var cheque: Map<*, *>? = null
    @Volatile var bankAccountVerified = false
    @Volatile var scoringTrackingCode: String? = null
    @Volatile var otp: String? = null
    @Volatile var otpVerified = false
    /** The bank score, once the bank score inquiry's one-time code was confirmed (CreditBankScoreRoutes.kt). */
    @Volatile var bankScore: Int? = null
    /** The cheque's documents uploaded: each tag's picture size (CreditChequeUploadRoutes.kt), and the cheque type the upload was confirmed for. */
    val documents = ConcurrentHashMap<Int, Int>()
    @Volatile var chequeUploadType: Int? = null
    /** The SDK tickets of this credit's instalment payments. */
    val paymentTickets: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** The SDK ticket of the credit's activation fee. */
    @Volatile var feeTicket: String? = null
    @Volatile var cancelled = false
}

private val creditOk = mapOf("status" to 0, "title" to "ok")
private val scoringCounter = AtomicInteger(800_000)

private fun creditRoute(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun Call.bodyMap(): Map<*, *> = json(Map::class.java) ?: emptyMap<Any, Any>()

/** The credit file the call names (path or body); a credit's first call opens it. */
private fun Call.credit(id: String? = query["creditId"]): CreditFile =
    state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }
        .getOrPut(id ?: error("no credit id")) { CreditFile(id) }

/** The terms the credit is granted on: its plan's, or the default plan's when none was picked. */
fun CreditFile.plan(): CreditPlanTerms =
    planId?.let(::creditPlanOf) ?: CreditPlanTerms(CREDIT_PLAN_AMOUNT, CREDIT_PLAN_MONTHS, CREDIT_PLAN_AMOUNT)

/** The credit's instalments: what its plan pays back split evenly over its months, the remainder on the last one. */
fun creditInstalments(credit: CreditFile): List<Long> = credit.plan().let { (_, months, payable) ->
    List(months) { i -> payable / months + if (i == months - 1) payable % months else 0 }
}

/** What the credit's paid instalment tickets add up to. */
private fun paid(call: Call, credit: CreditFile): Long {
    val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
    return synchronized(credit.paymentTickets) { credit.paymentTickets.toList() }
        .mapNotNull { purchases[it] }.filter { it.trackingCode != null }.sumOf { it.amount }
}

/** The contract: each instalment with what is still due on it after the payments so far. */
private fun contract(call: Call, credit: CreditFile): Map<String, Any?> {
    var left = paid(call, credit)
    val due = creditInstalments(credit).map { amount -> (amount - left).coerceAtLeast(0).also { left = (left - amount).coerceAtLeast(0) } }
    val firstDue = due.indexOfFirst { it > 0 }
    val installments = due.mapIndexed { i, d ->
        mapOf("date" to "month ${i + 1}", "amount" to d.toInt(), "totalAmount" to d.toInt(), "payable" to (i == firstDue),
            "badge" to mapOf("text" to if (d == 0L) "paid" else "due", "textColor" to "#FFFFFF", "backgroundColor" to if (d == 0L) "#2E7D32" else "#EF6C00"))
    }
    return mapOf("contractTrackingCode" to "C-${credit.creditId}",
        "installmentGroups" to listOf(mapOf("order" to 1, "title" to "Instalments", "payable" to (firstDue >= 0), "installments" to installments)),
        "debtAmount" to credit.plan().payable, "remainingDebtAmount" to due.sum(), "status" to if (firstDue < 0) 1 else 2)
}

/** The signed-in user's cell number: the user of the access token the call carries, or null. */
fun Call.signedInCellNumber(): String? = header("Authorization")?.substringAfterLast(' ')?.let { token ->
    state.get("login") { LoginState() }.let { login -> login.userIdOfAccess[token]?.let { login.users[it]?.cellNumber } }
}

private fun creditOfContract(call: Call, code: String?): CreditFile? =
    code?.takeIf { it.startsWith("C-") }?.let { call.credit(it.removePrefix("C-")) }

val creditRoutes: List<Route> = listOf(
    // Profile form: what is sent is stored and read back as the form's fields.
    creditRoute("PUT", "credit/{fundProviderCode}/{creditId}/profile") { call ->
        val credit = call.credit()
        // the update names the profile's plaque and unit addressNo and addressUnit
        val stored = mapOf("addressNo" to "plaque", "addressUnit" to "unit")
        call.bodyMap().forEach { (k, v) -> if (v != null) credit.profile[stored[k] ?: k.toString()] = v.toString() }
        Reply.ok(mapOf("result" to creditOk))
    },
    creditRoute("GET", "credit/{creditId}/user-fields") { call ->
        val credit = call.credit()
        val names = listOf("postalCode", "province", "city", "address", "addressNo", "addressUnit", "phoneNumber")
        val sent = mapOf("province" to "provinceUid", "city" to "cityUid", "addressNo" to "plaque", "addressUnit" to "unit")
        Reply.ok(mapOf("result" to creditOk, "fields" to names.map {
            mapOf("name" to it, "editable" to true, "value" to credit.profile[sent[it] ?: it], "option" to 1)
        }))
    },
    creditRoute("POST", "credit/{creditId}/pre-registration/correction") { call ->
        val birthDate = (call.bodyMap()["birthDate"] as? Number)?.toLong() ?: return@creditRoute Reply.error(400, "no birth date")
        call.credit().birthDate = birthDate
        Reply.ok(creditOk)
    },
    // The profile's status: complete once the form's mandatory fields are stored; once checked with some missing,
    // the postal code step is to be done again (the fields' errors).
    creditRoute("GET", "credit/{creditId}/profile/status") { call ->
        val credit = call.credit()
        val missing = listOf("postalCode", "address", "cityUid", "provinceUid").filter { credit.profile[it].isNullOrEmpty() }
        Reply.ok(mapOf("result" to creditOk, "pageTitle" to "Credit profile",
            "status" to if (missing.isEmpty()) 5 else if (credit.profileChecked) 7 else 0,
            "title" to if (missing.isEmpty()) "Profile complete" else "Profile incomplete",
            "message" to if (missing.isEmpty()) "" else "Still missing: ${missing.joinToString()}",
            "preRegisterInfo" to credit.birthDate?.let { mapOf("birthDate" to it) },
            "fieldErrors" to missing.map { mapOf("fieldName" to it, "text" to "required") }))
    },
    creditRoute("POST", "credit/{creditId}/profile/v2") { call ->
        call.credit().profileChecked = true
        Reply.ok(creditOk)
    },
    // Cheque owner: stored, then read back (nothing stored yet: no field).
    creditRoute("POST", "credit/{fundProviderCode}/{creditId}/cheque/owner") { call ->
        val body = call.bodyMap()
        if (body["postalCode"]?.toString()?.length != 10) return@creditRoute Reply.error(400, "the postal code has 10 digits")
        call.credit().chequeOwner = body
        Reply.ok(creditOk)
    },
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/cheque/owner") { call ->
        Reply.ok(call.credit().chequeOwner.orEmpty())
    },
    // The guarantee cheque: the plan's amount from a valid IBAN; stored, then read back with the documents to upload.
    creditRoute("POST", "credit/{fundProviderCode}/{creditId}/cheque") { call ->
        val body = call.bodyMap()
        if (!validIban(body["iban"]?.toString().orEmpty().uppercase())) return@creditRoute Reply.error(400, "the IBAN is not valid")
        val payable = call.credit().plan().payable
        if ((body["amount"] as? Number)?.toLong() != payable) return@creditRoute Reply.error(400, "the cheque is for the credit's payable amount, $payable")
        call.credit().cheque = body
        Reply.ok(mapOf("result" to creditOk, "ownerName" to body["ownerName"], "ownerBirthCertificate" to body["ownerBirthCertificate"]))
    },
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/cheque") { call ->
        val credit = call.credit()
        val cheque = credit.cheque.orEmpty()
        val documents = listOf("Front of the cheque", "Back of the cheque").mapIndexed { i, title ->
            mapOf("title" to title, "tag" to i + 1, "option" to 1, "imageId" to "cheque-$i", "docId" to "", "description" to "", "status" to 0)
        }
        Reply.ok(cheque + mapOf("result" to creditOk, "amount" to credit.plan().payable, "type" to if (((cheque["ownerRelative"] as? Number)?.toInt() ?: 0) > 0) 2 else 1,
            "guideUrl" to "cheque-guide", "documents" to documents, "maxUploadSize" to CREDIT_MAX_UPLOAD_BYTES, "relatives" to mapOf("0" to "Myself", "1" to "Parent", "2" to "Spouse")))
    },
    // Bank account: verified once asked for and the profile holds the address it is checked against.
    creditRoute("POST", "credit/bank-account/verify") { call ->
        val credit = call.credit(call.bodyMap()["creditId"]?.toString())
        credit.bankAccountVerified = !credit.profile["postalCode"].isNullOrEmpty()
        Reply.ok(mapOf("result" to creditOk))
    },
    // Registration steps: each step's status from what the credit file holds; activating needs them all done.
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/activation") { call ->
        val credit = call.credit()
        val steps = creditSteps(call, credit)
        val done = steps.all { it["status"] == STEP_COMPLETED }
        Reply.ok(mapOf("result" to creditOk, "activationCode" to "A-${credit.creditId}", "status" to if (done) 1 else 0,
            "title" to "Credit activation", "description" to "Complete each step to activate your credit", "steps" to steps,
            "stepRequirements" to listOf(mapOf("additionalLink" to "credit/terms", "type" to "CHECK_BOX",
                "description" to mapOf("prefix" to "I accept the", "linkLabel" to "credit terms", "postfix" to "")))))
    },
    creditRoute("POST", "credit/{fundProviderCode}/{creditId}/activate") { call ->
        val credit = call.credit()
        val open = creditSteps(call, credit).filter { it["status"] != STEP_COMPLETED }.map { it["title"] }
        if (open.isEmpty()) Reply.ok(mapOf("result" to creditOk, "description" to "Your credit is active"))
        else Reply.error(409, "steps not done: ${open.joinToString()}")
    },
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/scores/bank") { call ->
        val credit = call.credit()
        call.state.values[CREDIT_BANK_SCORE_CREDIT] = credit.creditId
        Reply.ok(bankScoreOf(credit))
    },
    // A step's stages: the cheque's data and its owner, each done once stored.
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/steps/{stepCode}/flows") { call ->
        val credit = call.credit()
        val stages = listOf("Cheque data" to (credit.cheque != null), "Cheque owner" to (credit.chequeOwner != null))
        Reply.ok(mapOf("result" to creditOk, "description" to "Step ${call.query["stepCode"]}", "stepFlow" to stages.map { (title, done) ->
            mapOf("title" to title, "type" to if (done) 1 else 0, "description" to if (done) "done" else "to do") }))
    },
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/bank-account/state") { call ->
        val verified = call.credit().bankAccountVerified
        Reply.ok(mapOf("result" to creditOk, "status" to if (verified) 0 else 2, "retryable" to !verified, "checkCountDown" to -1,
            "pageTitle" to "Bank account", "title" to if (verified) "Bank account verified" else "Bank account not verified",
            "message" to if (verified) "" else "Complete the profile's address, then try again", "buttonLabel" to if (verified) "Continue" else "Retry"))
    },
    // Scoring step: an inquiry, a one-time code (in the log), then the score.
    creditRoute("POST", "credit/{creditId}/scoring/init") { call ->
        val credit = call.credit()
        credit.scoringTrackingCode = "S" + scoringCounter.incrementAndGet()
        credit.otpVerified = false
        Reply.ok(mapOf("result" to creditOk, "trackingCode" to credit.scoringTrackingCode))
    },
    creditRoute("POST", "credit/{creditId}/scoring/otp") { call -> sendOtp(call.credit()) },
    creditRoute("POST", "credit/{creditId}/scoring/otp/resend") { call -> sendOtp(call.credit()) },
    creditRoute("POST", "credit/{creditId}/scoring/otp/verify") { call ->
        val credit = call.credit()
        if (credit.otp == null || call.bodyMap()["otp"]?.toString() != credit.otp)
            return@creditRoute Reply(400, mapOf("result" to mapOf("status" to CREDIT_WRONG_OTP, "title" to "error", "message" to "the one-time code is wrong")))
        credit.otp = null
        credit.otpVerified = true
        Reply.ok(mapOf("result" to creditOk, "status" to 0, "retryable" to false))
    },
    creditRoute("GET", "credit/{creditId}/scoring/inquiry") { call ->
        val credit = call.credit()
        if (!credit.otpVerified) return@creditRoute Reply.error(403, "the one-time code is not verified")
        val score = creditScoreOf(credit.profile["nationalCode"] ?: credit.creditId.padStart(10, '0'), credit.profile["phoneNumber"].orEmpty())
        Reply.ok(mapOf("result" to creditOk, "score" to score.toString(), "icsScoringTrackingCode" to credit.scoringTrackingCode,
            "bankScoringTrackingCode" to credit.scoringTrackingCode, "isAcceptable" to (score >= CREDIT_ACCEPTABLE_SCORE)))
    },
    // Instalments: the plan's contract, the next payment's bounds, a payment ticket.
    creditRoute("GET", "credit/{creditId}/contracts") { call ->
        val credit = call.credit()
        if (credit.cancelled) return@creditRoute Reply.error(409, "the credit is cancelled")
        val contract = contract(call, credit)
        Reply.ok(mapOf("result" to creditOk, "payable" to ((contract["remainingDebtAmount"] as Long) > 0), "isMultiContractSupport" to false,
            "header" to mapOf("fundProviderName" to "Credit", "creditAmountTitle" to "Credit", "creditAmount" to credit.plan().amount.toInt(),
                "leftLabelTitle" to "Remaining", "leftLabelValue" to contract["remainingDebtAmount"].toString()),
            "contracts" to listOf(contract)))
    },
    // The instalment list: the contract's summary, each instalment paid (4), payable (2, the first due)
    // or still to come (1), dated a month apart from the call's day; the header's debt and instalments still due.
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/contract-summaries") { call ->
        val credit = call.credit()
        if (credit.cancelled) return@creditRoute Reply.error(409, "the credit is cancelled")
        val dues = creditInstalments(credit).let { amounts ->
            var left = paid(call, credit)
            amounts.map { amount -> (amount - left).coerceAtLeast(0).also { left = (left - amount).coerceAtLeast(0) } }
        }
        val firstDue = dues.indexOfFirst { it > 0 }
        val start = java.time.LocalDate.now()
        val installments = dues.mapIndexed { i, due ->
            val status = if (due == 0L) 4 else if (i == firstDue) 2 else 1
            mapOf("persianNumber" to "Instalment ${i + 1}", "amount" to due, "number" to i + 1, "payStatus" to status,
                "date" to start.plusMonths(i + 1L).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli(),
                "trackingCode" to "C-${credit.creditId}-${i + 1}", "netAmount" to due, "penaltyAmount" to 0L,
                "badge" to mapOf("text" to if (due == 0L) "paid" else "due", "color" to if (due == 0L) "#2E7D32" else "#EF6C00"))
        }
        val remaining = dues.sum()
        Reply.ok(mapOf("result" to creditOk,
            "contractSummaryHeader" to mapOf("fundProviderCode" to call.query["fundProviderCode"]?.toIntOrNull(), "debt" to remaining,
                "installmentCount" to dues.count { it > 0 }, "balance" to (creditWallet(call, credit)["balance"] as Long)),
            "contractSummaryMessage" to mapOf("message" to if (firstDue < 0) "All instalments are paid" else "",
                "messageColor" to "#1B5E20", "bgColor" to "#E8F5E9", "borderColor" to "#A5D6A7"),
            "contractSummaryList" to listOf(mapOf("trackingCode" to "C-${credit.creditId}", "contractType" to 0, "debt" to remaining,
                "credit" to credit.plan().amount, "installmentCount" to dues.size, "imageId" to "",
                "badge" to mapOf("text" to if (firstDue < 0) "settled" else "open", "color" to "#1A3A6B"), "installments" to installments)),
            // the header's optional items: the credit's purchases (by its id)
            "optionalItems" to listOf(mapOf("actionType" to "SHOW_PURCHASE_DETAILS", "payload" to credit.creditId, "title" to "Purchases"))))
    },
    // An instalment's payment orders, by its tracking code (C-<credit id>-<number>): the tapped one pinned, the
    // contract's others after it, each with what is settled on it; the first unsettled one is payable, another opens for
    // payment at the due date of the one before it.
    creditRoute("GET", "credit/installments/payment-orders/{id}") { call ->
        val id = call.query["id"].orEmpty()
        val credit = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[id.removePrefix("C-").substringBeforeLast('-')]
        val number = id.substringAfterLast('-').toIntOrNull()
        if (credit == null || !id.startsWith("C-") || number == null || number !in 1..credit.plan().months) return@creditRoute Reply.error(404, "no such instalment")
        var left = paid(call, credit)
        val settled = creditInstalments(credit).map { amount -> minOf(amount, left).also { left -= it } }
        val firstDue = settled.withIndex().indexOfFirst { (i, s) -> s < creditInstalments(credit)[i] }
        val start = java.time.LocalDate.now()
        val due = { n: Int -> start.plusMonths(n.toLong()).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli() }
        val orders = creditInstalments(credit).mapIndexed { i, amount ->
            mapOf("effectiveDate" to due(i + 1), "amount" to amount, "order" to i + 1, "settlementAmount" to settled[i].toInt(),
                "status" to if (settled[i] == amount) 0 else if (i == firstDue) 8 else 1)
        }
        Reply.ok(mapOf("result" to creditOk, "count" to orders.size, "pinnedPaymentOrders" to listOf(orders[number - 1]),
            "paymentOrders" to orders.filterIndexed { i, _ -> i != number - 1 }, "currentDate" to System.currentTimeMillis(),
            "startDate" to due(number - 1), "payable" to (number - 1 == firstDue), "contractTrackingCode" to "C-${credit.creditId}"))
    },
    // A contract's detail: the plan's amount and instalments, what is paid and what remains, the next due.
    creditRoute("GET", "credit/{fundProviderCode}/contracts/{contractId}/detail") { call ->
        val credit = creditOfContract(call, call.query["contractId"]) ?: return@creditRoute Reply.error(404, "no such contract")
        val paidSoFar = paid(call, credit)
        val plan = credit.plan()
        val next = creditInstalments(credit).let { amounts ->
            var left = paidSoFar
            amounts.map { amount -> (amount - left).coerceAtLeast(0).also { left = (left - amount).coerceAtLeast(0) } }
        }.withIndex().firstOrNull { it.value > 0 }
        Reply.ok(mapOf("result" to creditOk, "contractDetails" to listOf(mapOf("title" to "Contract C-${credit.creditId}",
            "contractDetailItems" to listOf(
                mapOf("title" to "Credit", "value" to plan.amount.toString(), "indicatorColor" to "#1A3A6B"),
                mapOf("title" to "Instalments", "value" to plan.months.toString(), "indicatorColor" to "#1A3A6B"),
                mapOf("title" to "Paid", "value" to paidSoFar.toString(), "indicatorColor" to "#2E7D32"),
                mapOf("title" to "Remaining", "value" to (plan.payable - paidSoFar).toString(), "indicatorColor" to "#EF6C00",
                    "contractDetailSubitems" to listOfNotNull(next?.let { mapOf("text" to "Next: instalment ${it.index + 1}", "value" to it.value.toString()) })))))))
    },
    creditRoute("GET", "credit/{creditId}/installments/payment/config") { call ->
        val contract = contract(call, call.credit())
        @Suppress("UNCHECKED_CAST")
        val next = ((contract["installmentGroups"] as List<Map<String, Any?>>)[0]["installments"] as List<Map<String, Any?>>)
            .firstOrNull { it["payable"] == true }?.get("totalAmount") as Int? ?: 0
        Reply.ok(mapOf("result" to creditOk, "minAmount" to next, "maxAmount" to (contract["remainingDebtAmount"] as Long).toInt(),
            "payableAmount" to next, "partialPaymentEnabled" to true, "title" to "Pay instalment"))
    },
    creditRoute("POST", "credit/installments/payment/ticket") { call ->
        val body = call.bodyMap()
        val credit = creditOfContract(call, body["contractTrackingCode"]?.toString()) ?: return@creditRoute Reply.error(404, "no such contract")
        val amount = (body["amount"] as? Number)?.toLong() ?: 0L
        val remaining = contract(call, credit)["remainingDebtAmount"] as Long
        if (amount <= 0 || amount > remaining) return@creditRoute Reply.error(400, "the amount is more than the debt or not positive")
        val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
        val ticket = synchronized(purchases) {
            ("v2:" + (100_000 + purchases.size)).also { purchases[it] = Purchase(it, amount, "credit-instalment:${credit.creditId}") }
        }
        credit.paymentTickets += ticket
        Reply.ok(mapOf("result" to creditOk, "ticket" to ticket))
    },
    // The credit service's settings: the one-time codes' length and the largest document upload.
    creditRoute("GET", "credit/config") { Reply.ok(mapOf("result" to creditOk, "otpLength" to CREDIT_OTP_DIGITS, "maxUploadSize" to CREDIT_MAX_UPLOAD_BYTES)) },
    // The user's credit profile: the profile form last sent, with the signed-in user's cell number.
    creditRoute("GET", "credit/profile") { call -> Reply.ok(creditProfile(call)) },
    creditRoute("POST", "credit/{creditId}/profile/v2") { call -> call.credit(); Reply.ok(creditOk) },
    creditRoute("POST", "credit/{creditId}/retry") { call ->
        val credit = call.credit()
        credit.bankAccountVerified = !credit.profile["postalCode"].isNullOrEmpty()
        Reply.ok(creditOk)
    },
    creditRoute("GET", "credit/plan/display") { call ->
        val files = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values
        Reply.ok(mapOf("result" to creditOk, "display" to files.none { !it.cancelled && it.paymentTickets.isNotEmpty() }))
    },
    creditRoute("GET", "credit/cancel-reasons") {
        Reply.ok(mapOf("result" to creditOk, "cancelReasons" to listOf(
            mapOf("cancelReasonType" to 1, "inputEnabled" to false, "message" to "I no longer need the credit"),
            mapOf("cancelReasonType" to 2, "inputEnabled" to false, "message" to "The instalments are too high"),
            mapOf("cancelReasonType" to 3, "inputEnabled" to true, "message" to "Another reason"))))
    },
    creditRoute("POST", "credit/cancel") { call ->
        val body = call.bodyMap()
        if (body["cancelReasonType"] == null) return@creditRoute Reply.error(400, "no cancel reason")
        val credit = call.credit(body["creditId"]?.toString())
        credit.cancelled = true
        Reply.ok(creditOk)
    },
    creditRoute("GET", "credit/scoring/config") {
        Reply.ok(mapOf("result" to creditOk, "needOtp" to true, "otpLength" to CREDIT_OTP_DIGITS,
            "pages" to listOf(mapOf("imageId" to "scoring", "title" to "Credit scoring", "order" to 1,
                "content" to mapOf("title" to "Your score decides the credit", "items" to listOf(
                    mapOf("order" to 1, "title" to "A one-time code confirms the inquiry", "description" to mapOf("prefix" to "Read the ", "linkLabel" to "terms", "postfix" to " first")))),
                "noticeMessage" to mapOf("title" to "Note", "body" to "A score of $CREDIT_ACCEPTABLE_SCORE or more is accepted", "items" to emptyList<String>()))),
            "supportInfo" to mapOf("title" to "Support", "firstDescription" to "No code?", "secondDescription" to "Call support", "buttonText" to "Call", "pictorial" to false),
            "cancelInfo" to mapOf("title" to "Leave", "header" to "Leave the scoring?", "description" to "The inquiry stays open", "descriptionColor" to 0, "buttonText" to "Leave", "rejectButtonText" to "Stay")))
    },
    creditRoute("GET", "credit/scoring/{trackingCode}/report") { call ->
        val files = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values
        val credit = files.firstOrNull { it.scoringTrackingCode == call.query["trackingCode"] } ?: return@creditRoute Reply.error(404, "no such inquiry")
        if (!credit.otpVerified) return@creditRoute Reply.error(403, "the one-time code is not verified")
        val score = creditScoreOf(credit.profile["nationalCode"] ?: credit.creditId.padStart(10, '0'), credit.profile["phoneNumber"].orEmpty())
        Reply.ok(mapOf("trackingCode" to credit.scoringTrackingCode, "summary" to creditScoreSummary(score),
            "personalDetail" to mapOf("address" to credit.profile["address"], "cellNumber" to credit.profile["phoneNumber"],
                "firstName" to credit.profile["firstName"], "lastName" to credit.profile["lastName"], "nationalCode" to credit.profile["nationalCode"]),
            "contracts" to emptyList<Any>(), "chequeStatus" to mapOf("status" to "No returned cheques", "color" to 0xFF2E7D32.toInt()),
            "notes" to "", "details" to if (score >= CREDIT_ACCEPTABLE_SCORE) emptyList() else listOf("A score under $CREDIT_ACCEPTABLE_SCORE is not accepted")))
    },
    // The activation fee: its amount, then a payment SDK ticket for it.
    creditRoute("POST", "credit/payment/config") { call -> Reply.ok(feeConfig(call)) },
    creditRoute("POST", "credit/payment/step/config") { call -> Reply.ok(feeConfig(call)) },
    creditRoute("POST", "credit/payment/info") { call -> feeTicket(call) },
    creditRoute("POST", "credit/payment/step/info") { call -> feeTicket(call) },
    // The purchases paid on the credit: its instalment payments.
    creditRoute("GET", "credit/{creditId}/installments/purchases") { call -> Reply.ok(purchaseDetails(call, call.credit(), null)) },
    creditRoute("GET", "credit/installments/purchases/{trackingCode}") { call ->
        val files = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values
        val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
        val code = call.query["trackingCode"]
        val credit = files.firstOrNull { f -> f.paymentTickets.any { purchases[it]?.trackingCode == code } } ?: return@creditRoute Reply.error(404, "no such purchase")
        Reply.ok(purchaseDetails(call, credit, code))
    },
    creditRoute("GET", "credit/{creditId}/cheque/onboarding") { call ->
        call.credit()
        Reply.ok(mapOf("result" to creditOk, "title" to "The guarantee cheque", "message" to "Register a cheque for the credit's amount", "imageId" to "cheque.png", "buttonLabel" to "Start"))
    },
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/cheque/guide") { call ->
        val payable = call.credit().plan().payable
        Reply.ok(mapOf("result" to creditOk, "title" to "Filling in the cheque", "pages" to listOf(mapOf("header" to "The cheque",
            "main" to mapOf("warnings" to listOf("Write the amount in words as well"), "items" to listOf(
                mapOf("index" to 1, "name" to "Amount", "value" to "%,d".format(payable), "indexColor" to "#1565C0", "valueBackgroundColor" to "#E3F2FD")),
                "dataTable" to mapOf("items" to listOf(mapOf("name" to "payee", "label" to "Payee", "value" to "Credit fund", "copyable" to true)),
                    "options" to listOf(mapOf("type" to "checkBox", "description" to "The amount is written in words too"))))))))
    },
    creditRoute("GET", "credit/{fundProviderCode}/{creditId}/digital-sign/state") { call ->
        val signed = call.credit().otpVerified
        Reply.ok(mapOf("result" to creditOk, "pageTitle" to "Digital sign", "title" to if (signed) "Ready to sign" else "Confirm the scoring first",
            "message" to "", "imageId" to "sign", "buttonLabel" to "Continue",
            // a scored credit's button opens the digital sign (the app's settings digital sign feature, 64)
            "featureName" to if (signed) 64 else null))
    },
    creditRoute("GET", "credit/provinces") {
        Reply.ok(mapOf("result" to creditOk, "provinces" to listOf(
            mapOf("uuid" to "p1", "name" to "Tehran", "cities" to listOf(mapOf("uuid" to "c1", "name" to "Tehran"), mapOf("uuid" to "c2", "name" to "Shemiran"))),
            mapOf("uuid" to "p2", "name" to "Isfahan", "cities" to listOf(mapOf("uuid" to "c3", "name" to "Isfahan"), mapOf("uuid" to "c4", "name" to "Kashan"))))))
    },
    // The credit wallets: one a credit file still open, active once its activation fee is paid.
    creditRoute("GET", "credit/wallets") { call ->
        val files = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values
        Reply.ok(mapOf("result" to creditOk, "creditWallets" to files.filter { !it.cancelled }.map { creditWallet(call, it) }, "creditVolunteers" to emptyList<Any>()))
    },
    creditRoute("GET", "credit/wallets/{creditId}") { call ->
        val credit = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[call.query["creditId"]]
            ?: return@creditRoute Reply.error(404, "no such credit")
        Reply.ok(mapOf("result" to creditOk, "creditWallet" to creditWallet(call, credit)))
    },
    // Where the user stands in volunteering for credit (0: onboarding, until the onboarding is submitted).
    creditRoute("GET", "credit/volunteers/state") { call ->
        Reply.ok(mapOf("result" to creditOk, "state" to call.state.get(CREDIT_VOLUNTEER_STATE) { 0 }, "resultUrl" to "credit/volunteer/result",
            "chequeGuideUrl" to "credit/cheque/guide", "cellOwnershipGuideUrl" to "credit/cell-ownership/guide"))
    },
    // The onboarding's pages (ordered by "order"); submitting it moves the volunteer state on (1: onboarded).
    creditRoute("GET", "credit/volunteers/onboarding") {
        Reply.ok(mapOf("result" to creditOk, "pages" to CREDIT_ONBOARDING_PAGES.mapIndexed { i, (title, content) ->
            mapOf("imageId" to "credit/onboarding/${i + 1}.png", "title" to title, "content" to content, "order" to i + 1) }))
    },
    creditRoute("POST", "credit/volunteers/onboarding") { call ->
        call.state.values[CREDIT_VOLUNTEER_STATE] = 1
        Reply.ok(mapOf("result" to creditOk))
    },
    // The wallets screen's scores: the last scored credit's (its one-time code verified), none before; and the credit terms.
    creditRoute("GET", "credit/scores/digipay") { call -> Reply.ok(creditScore(call)) },
    creditRoute("GET", "credit/scores/bank") { call -> Reply.ok(creditScore(call)) },
    creditRoute("GET", "credit/tac") { call ->
        Reply.ok(mapOf("result" to creditOk, "title" to "Credit terms", "description" to "Read and accept the credit terms", "tacTextUrl" to "credit/terms",
            "shouldAccept" to (call.state.values[CREDIT_TAC_ACCEPTED] != true)))
    },
    // The credit terms page (the registration's terms link and the activation fee's terms): the fee and the lowest score.
    creditRoute("GET", "credit/terms") {
        Reply.ok(Page("<html><head><meta charset=\"utf-8\"><title>Credit terms</title></head><body><h1>Credit terms</h1>" +
            "<p>The activation fee is ${CREDIT_FEE_PER_MILLE / 10.0}% of the credit's amount, paid once.</p>" +
            "<p>A credit is granted on a score of $CREDIT_ACCEPTABLE_SCORE or more.</p></body></html>"))
    },
    // The credit web view's accept: the terms are accepted once, then no longer asked.
    creditRoute("POST", "credit/tac") { call ->
        call.state.values[CREDIT_TAC_ACCEPTED] = true
        Reply.ok(mapOf("result" to creditOk))
    },
    // Pre-registration: the volunteer's detail (the signed-in user's cell number; the national code and birth date
    // an earlier pre-registration sent, no longer editable once it opened a credit).
    creditRoute("GET", "credit/volunteers/detail") { call ->
        val volunteer = call.state.get(CREDIT_VOLUNTEER) { ConcurrentHashMap<String, String>() }
        val open = volunteer["creditId"] != null
        Reply.ok(mapOf("result" to creditOk, "cellNumber" to call.signedInCellNumber(), "fields" to listOf("nationalCode", "birthDate").map {
            mapOf("name" to it, "value" to volunteer[it], "editable" to !open)
        }))
    },
    // A national code whose check digit holds and a birth date in the past open a credit file for the plan: the volunteer
    // is registered (4). Else the answer is 400 with the form's messages.
    creditRoute("POST", "credit/volunteers/pre-registration") { call ->
        val body = call.bodyMap()
        val nationalCode = body["nationalCode"]?.toString().orEmpty()
        val birthDate = (body["birthDate"] as? Number)?.toLong()
        val messages = listOfNotNull(
            if (validNationalCode(nationalCode)) null else mapOf("fieldName" to "nationalCode", "text" to "The national code is not valid"),
            if (birthDate != null && birthDate in 1..System.currentTimeMillis()) null else mapOf("fieldName" to "birthDate", "text" to "The birth date is not valid"))
        if (messages.isNotEmpty()) return@creditRoute Reply(400, mapOf("result" to mapOf("status" to 400, "title" to "error", "message" to "pre-registration refused"), "messages" to messages))
        val files = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }
        val credit = call.credit("pre-${files.size + 1}").also { it.birthDate = birthDate; it.planId = body["planId"]?.toString()?.ifEmpty { null } }
        call.state.get(CREDIT_VOLUNTEER) { ConcurrentHashMap<String, String>() }.putAll(mapOf("nationalCode" to nationalCode,
            "birthDate" to birthDate.toString(), "creditId" to credit.creditId, "planId" to body["planId"]?.toString().orEmpty()))
        call.state.values[CREDIT_VOLUNTEER_STATE] = 4
        Reply.ok(mapOf("result" to creditOk, "creditId" to credit.creditId, "messages" to emptyList<Any>(), "url" to "credit/volunteer/result",
            "state" to 4, "fundProviderCode" to 1))
    },
)

const val CREDIT_VOLUNTEER_STATE = "credit.volunteer.state"
const val CREDIT_TAC_ACCEPTED = "credit.tac.accepted"
/** The volunteer's pre-registration: national code, birth date, the credit it opened and its plan. */
const val CREDIT_VOLUNTEER = "credit.volunteer"

/** The onboarding's pages: title and text. */
val CREDIT_ONBOARDING_PAGES = listOf(
    "Buy now, pay monthly" to "Purchases on credit, paid back in monthly instalments.",
    "Register once" to "Your profile, a cheque and a score decide your credit.",
    "Pay from your wallet" to "Each instalment is paid from your wallet.")

private fun creditWallet(call: Call, credit: CreditFile): Map<String, Any?> {
    val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
    val active = credit.feeTicket?.let { purchases[it]?.trackingCode } != null
    // Active once its fee is paid; with its registration begun (a profile sent) its documents are incomplete (2); else inactive.
    return mapOf("title" to "Credit", "creditId" to credit.creditId, "fundProviderCode" to 1,
        "status" to if (active) 1 else if (credit.profile.isNotEmpty()) 2 else 0,
        "balance" to if (active) (credit.plan().amount - paid(call, credit)).coerceAtLeast(0) else 0L, "installmentCount" to credit.plan().months, "mainLabel" to "Credit")
}

private fun creditProfile(call: Call): Map<String, Any?> {
    val files = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values
    val credit = files.lastOrNull { it.profile.isNotEmpty() }
    val p = credit?.profile.orEmpty()
    return mapOf("result" to creditOk, "postalCode" to p["postalCode"], "address" to p["address"], "cityUid" to p["cityUid"],
        "provinceUid" to p["provinceUid"], "plaque" to p["plaque"], "unit" to p["unit"], "birthDate" to credit?.birthDate,
        "name" to p["name"], "surname" to p["surname"], "cellNumber" to call.signedInCellNumber(), "nationalCode" to p["nationalCode"],
        "gender" to p["gender"], "birthCertificate" to p["birthCertificate"],
        "fields" to p.map { (k, v) -> mapOf("name" to k, "value" to v, "editable" to true) })
}

private const val STEP_COMPLETED = 5

/** The registration steps (code, title) and their status: completed (5) once the file holds what each sends (the score once scored). */
private fun creditSteps(call: Call, credit: CreditFile): List<Map<String, Any?>> {
    val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
    return listOf(
        Triple(3, "Credit score", credit.otpVerified),
        Triple(4, "Bank score", credit.bankScore != null),
        Triple(5, "Profile", credit.profile.isNotEmpty()),
        Triple(15, "Bank account verification", credit.bankAccountVerified),
        Triple(8, "Guarantee cheque", credit.cheque != null),
        // the documents step (CreditDocsRoutes.kt): done once the national card's documents are submitted
        Triple(CREDIT_DOCS_STEP, "Documents", call.state.get(CREDIT_DOCS_SUBMITTED) { ConcurrentHashMap<String, Int>() }.containsKey(credit.creditId)),
        Triple(14, "Activation fee", credit.feeTicket?.let { purchases[it]?.trackingCode } != null)
    ).map { (code, title, done) ->
        mapOf("code" to code, "title" to title, "status" to if (done) STEP_COMPLETED else 1, "active" to !done,
            "stepResult" to if (done) "Done" else "", "actionText" to if (done) "" else "Start")
    }
}

private fun feeOf(credit: CreditFile) = credit.plan().amount * CREDIT_FEE_PER_MILLE / 1000

private fun feeConfig(call: Call): Map<String, Any?> {
    val credit = call.credit(call.bodyMap()["creditId"]?.toString())
    return mapOf("result" to creditOk, "title" to "Activation fee", "amount" to "%,d".format(feeOf(credit)), "tacTitle" to "Terms",
        "tacUrl" to "http://${call.header("host")}/credit/terms",
        "items" to listOf("Paid once", "Not refunded after activation"))
}

private fun feeTicket(call: Call): Reply {
    val credit = call.credit(call.bodyMap()["creditId"]?.toString())
    val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
    val ticket = credit.feeTicket ?: synchronized(purchases) {
        ("v2:" + (100_000 + purchases.size)).also { purchases[it] = Purchase(it, feeOf(credit), "credit-fee:${credit.creditId}"); credit.feeTicket = it }
    }
    return Reply.ok(mapOf("result" to creditOk, "ticket" to ticket, "payUrl" to "sdk/features?ticket=$ticket", "fallbackUrl" to "credit/payment/info"))
}

private fun purchaseDetails(call: Call, credit: CreditFile, trackingCode: String?): Map<String, Any?> {
    val purchases = call.state.get(SDK_PURCHASES) { ConcurrentHashMap<String, Purchase>() }
    val paid = synchronized(credit.paymentTickets) { credit.paymentTickets.toList() }.mapNotNull { purchases[it] }
        .filter { it.trackingCode != null && (trackingCode == null || it.trackingCode == trackingCode) }
    return mapOf("result" to creditOk, "title" to "Purchases", "businessTransactionDetails" to listOf(mapOf(
        "businessName" to mapOf("text" to "Paid to", "value" to "Credit fund"),
        "totalAmount" to mapOf("text" to "Total", "value" to paid.sumOf { it.amount }.toString()),
        "transactionDetails" to listOf(mapOf("title" to "Instalment payments", "transactionItems" to paid.map {
            mapOf("trackingCode" to it.trackingCode, "title" to mapOf("text" to "Instalment", "value" to it.amount.toString()),
                "orderId" to mapOf("text" to "Ticket", "value" to it.ticket),
                "moreDetails" to listOf(mapOf("text" to "Tracking code", "value" to it.trackingCode)))
        })))))
}

private fun sendOtp(credit: CreditFile): Reply {
    if (credit.scoringTrackingCode == null) return Reply.error(409, "no scoring inquiry started")
    val code = (1..CREDIT_OTP_DIGITS).map { (0..9).random() }.joinToString("")
    credit.otp = code
    Backend.log("credit scoring step one-time code for credit ${credit.creditId}: $code")
    return Reply.ok(mapOf("result" to creditOk, "otpCountDown" to CREDIT_SCORING_OTP_MILLIS, "resendAvailable" to true))
}

private fun creditScore(call: Call): Map<String, Any?> {
    val credit = call.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }.values.lastOrNull { it.otpVerified }
    val score = credit?.let { creditScoreOf(it.profile["nationalCode"] ?: it.creditId.padStart(10, '0'), it.profile["phoneNumber"].orEmpty()) }
    return mapOf("result" to creditOk, "score" to score, "minScore" to 0, "maxScore" to 1000, "acceptableScore" to CREDIT_ACCEPTABLE_SCORE,
        "compute" to (score != null), "active" to (score != null && score >= CREDIT_ACCEPTABLE_SCORE), "image" to "credit/score.png")
}
