/*
 * A selector row titled with the plan's instalment count.
 */
package creditplan

import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.xwray.groupie.GroupieViewHolder
import selector.SelectorItem

/** A plan of an amount: its number of instalments. */
class InstallmentSelectorItem(val plan: FundProviderPlanDomain) : SelectorItem() {
    /**
     * Converts the count to Int for the format argument; a plan of 12 instalments fills the
     * resource with 12.
     */
    override fun title(holder: GroupieViewHolder): String =
        holder.itemView.context.getString(R.string.credit_plan_installment_count, plan.installmentCount.toInt())
}
