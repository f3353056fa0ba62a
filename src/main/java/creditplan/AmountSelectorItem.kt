package creditplan

import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.xwray.groupie.GroupieViewHolder
import selector.SelectorItem

/** An amount (its label), with its instalment plans. */
class AmountSelectorItem(val title: String, val planList: List<FundProviderPlanDomain>) : SelectorItem() {
    override fun title(holder: GroupieViewHolder) = title
}
