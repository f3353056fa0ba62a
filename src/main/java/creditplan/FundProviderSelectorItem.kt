/*
 * A selector row titled with the fund provider's title; the set of plan maps it carries is not
 * read by the row itself.
 */
package creditplan

import com.prisalin.app.android.domain.model.credit.plan.FundProviderDomain
import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.xwray.groupie.GroupieViewHolder
import selector.SelectorItem

/** A fund provider, with its amounts and their plans. */
class FundProviderSelectorItem(
    val fundProviderDomain: FundProviderDomain,
    val responseGroupDtoDomains: Set<Map<String, List<FundProviderPlanDomain>>>
) : SelectorItem() {
    override fun title(holder: GroupieViewHolder) = fundProviderDomain.title
}
