/*
 * Turns the server's credit plans into a map from fund provider to its plans grouped by amount
 * label. Each plan's missing numbers become 0 and its missing strings become empty, so the plan
 * screen gets no nulls inside a plan. Entries without a fund provider are dropped first, so the
 * force-unwrap that follows is never reached with null.
 */
package mapper

import com.prisalin.app.android.datanetwork.model.credit.plans.CreditPlan
import com.prisalin.app.android.datanetwork.model.credit.plans.Plan
import com.prisalin.app.android.domain.model.credit.plan.DisplayDomain
import com.prisalin.app.android.domain.model.credit.plan.FundProviderDomain
import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.prisalin.app.android.domain.model.credit.plan.ResponseGroupDtoDomain

/**
 * The server's credit plans as the plan screen picks them: by fund provider, then by amount (the
 * plan's amount label, in the server's order), then the instalment plans of that amount.
 */
object CreditPlanMapper {
    /**
     * associate keeps the last of any entries whose provider keys compare equal, so earlier plans
     * of that provider are lost. Each value is a one-element set holding a single map. groupBy
     * keeps the order in which labels first appear, so labels [A, B, A] give {A: [p1, p3], B:
     * [p2]}. Plans with a missing label all fall under "".
     */
    fun toDomain(creditPlans: List<CreditPlan>): Map<FundProviderDomain, Set<Map<String, List<FundProviderPlanDomain>>>> =
        creditPlans.filter { it.fundProvider != null }.associate { creditPlan ->
            val provider = creditPlan.fundProvider!!
            // A missing provider code becomes -1, a missing title empty, and a missing interest
            // rate 0.0.
            FundProviderDomain(provider.fundProviderCode ?: -1, provider.title.orEmpty(), provider.interestPercentage ?: 0.0) to
                setOf(creditPlan.plans.orEmpty().map { toDomain(it) }.groupBy { it.creditAmountLabel })
        }

    /**
     * Every number defaults to 0 or 0.0 and every string to empty. The display defaults to not
     * usable with empty texts when absent, and a missing groups list becomes empty.
     */
    private fun toDomain(plan: Plan) = FundProviderPlanDomain(
        uuid = plan.uuid.orEmpty(),
        creditAmount = plan.creditAmount ?: 0,
        installmentAmount = plan.installmentAmount ?: 0,
        prepaymentAmount = plan.prepaymentAmount ?: 0,
        payableAmount = plan.payableAmount ?: 0,
        prepaymentPercentage = plan.prepaymentPercentage ?: 0.0,
        interestPercentage = plan.interestPercentage ?: 0.0,
        installmentCount = plan.installmentCount ?: 0,
        chequeAmount = plan.chequeAmount ?: 0,
        creditAmountLabel = plan.creditAmountLabel.orEmpty(),
        description = plan.description.orEmpty(),
        display = DisplayDomain(plan.display?.usability ?: false, plan.display?.message.orEmpty(), plan.display?.title.orEmpty()),
        groupsHeaderTitle = plan.groupsHeaderTitle.orEmpty(),
        groups = plan.groups.orEmpty().map {
            // The ten group fields are passed by position. Active and visible default to false, so
            // a group the server omits these for is hidden and inactive.
            ResponseGroupDtoDomain(it.groupId.orEmpty(), it.title.orEmpty(), it.cost.orEmpty(), it.subTitle.orEmpty(),
                it.description.orEmpty(), it.active ?: false, it.visible ?: false, it.iconFileName.orEmpty(),
                it.linkTitle.orEmpty(), it.linkUrl.orEmpty())
        }
    )
}
