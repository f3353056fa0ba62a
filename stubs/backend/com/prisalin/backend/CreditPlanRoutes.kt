// Backend stand-in, credit plans. The plans are computed from the credit's plan terms: each fund provider's
// amounts (the plan's amount and its half) over 6 or 12 monthly instalments, with the provider's yearly interest; a
// plan's id names its provider, amount and months, and its receipt (the wallet card, amounts, interest) is computed
// from that id.
package com.prisalin.backend

/** A fund provider of the plans: its code, title and yearly interest, in percent. */
private data class PlanProvider(val code: Int, val title: String, val interestPercent: Int)

private val planProviders = listOf(PlanProvider(1, "Credit", 18))
private val planMonths = listOf(6, 12)

private fun planAmounts() = listOf(CREDIT_PLAN_AMOUNT, CREDIT_PLAN_AMOUNT / 2)

/** A plan's terms: the credit's amount, its monthly instalments and what is paid back (the cheque's amount). */
data class CreditPlanTerms(val amount: Long, val months: Int, val payable: Long)

/** The terms of the plan a plan id names (provider-amount-months), or null for no such plan. */
fun creditPlanOf(planId: String): CreditPlanTerms? {
    val parts = planId.split("-")
    val provider = planProviders.firstOrNull { it.code.toString() == parts.getOrNull(0) } ?: return null
    val amount = parts.getOrNull(1)?.toLongOrNull()?.takeIf { it in planAmounts() } ?: return null
    val months = parts.getOrNull(2)?.toIntOrNull()?.takeIf { it in planMonths } ?: return null
    return CreditPlanTerms(amount, months, creditPlanPayable(amount, months, provider.interestPercent))
}

/** What a plan pays back: the amount and its simple interest over the months. */
fun creditPlanPayable(amount: Long, months: Int, interestPercent: Int): Long =
    amount + amount * interestPercent * months / (12 * 100)

private fun planOf(provider: PlanProvider, amount: Long, months: Int): Map<String, Any?> {
    val payable = creditPlanPayable(amount, months, provider.interestPercent)
    return mapOf("uuid" to "${provider.code}-$amount-$months", "creditAmount" to amount, "prepaymentAmount" to 0,
        "payableAmount" to payable, "prepaymentPercentage" to 0.0, "interestPercentage" to provider.interestPercent.toDouble(),
        "installmentAmount" to payable / months, "installmentCount" to months, "chequeAmount" to payable,
        "creditAmountLabel" to "%,d Rials".format(amount), "description" to "$months monthly instalments",
        "display" to mapOf("usability" to false, "title" to "", "message" to ""),
        "groupsHeaderTitle" to "How do you guarantee it?",
        "groupDetails" to listOf(mapOf("groupId" to "cheque", "title" to "Guarantee cheque", "cost" to "0", "subtitle" to "",
            "description" to "A cheque for the payable amount", "active" to true, "visible" to true, "iconFileName" to "",
            "linkTitle" to "", "link" to "")))
}

val creditPlanRoutes: List<Route> = listOf(
    object : Route {
        override val method = "GET"
        override val path = "credit/plans"
        override fun answer(call: Call) = Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"),
            "creditPlans" to planProviders.map { provider ->
                mapOf("fundProvider" to mapOf("fundProviderCode" to provider.code, "title" to provider.title,
                    "interestPercentage" to provider.interestPercent.toDouble()),
                    "plans" to planAmounts().flatMap { amount -> planMonths.map { planOf(provider, amount, it) } })
            }))
    },
    object : Route {
        override val method = "GET"
        override val path = "credit/plans/{planId}/receipt"
        override fun answer(call: Call): Reply {
            val planId = call.query["planId"].orEmpty()
            val (amount, months, payable) = creditPlanOf(planId) ?: return Reply.error(404, "no such plan")
            val provider = planProviders.first { it.code.toString() == planId.substringBefore('-') }
            return Reply.ok(mapOf("result" to mapOf("status" to 0, "title" to "ok"),
                "card" to mapOf("title" to provider.title, "fundProviderCode" to provider.code, "balance" to amount,
                    "installmentCount" to months, "description" to "%,d Rials over $months months".format(amount), "mainLabel" to provider.title),
                "header" to "Your plan", "footer" to "Paid back from your wallet",
                "receiptItems" to listOf(
                    mapOf("title" to "Credit", "value" to amount.toString(), "description" to ""),
                    mapOf("title" to "Instalment", "value" to (payable / months).toString(), "description" to ""),
                    mapOf("title" to "Payable", "value" to payable.toString(), "description" to "")),
                "descriptionItems" to listOf(mapOf("title" to "Interest", "value" to "${provider.interestPercent}%",
                    "description" to "${provider.interestPercent}% a year, ${payable - amount} Rials in all"))))
        }
    },
)
