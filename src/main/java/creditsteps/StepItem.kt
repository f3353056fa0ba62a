package creditsteps

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.activation.ResponseStepRequirementsDomain
import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A registration step in the steps list: its title and its result, tapped to open it. The
 * activation's requirements go with it, their links opened by [onRequirementLinkClicked].
 */
class StepItem(
    val data: StepDomain,
    val steps: List<ResponseStepRequirementsDomain>?,
    val onRequirementLinkClicked: (ResponseStepRequirementsDomain) -> Unit,
    val onStepClicked: (StepDomain) -> Unit
) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_credit_register_step

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.text_view_credit_step_title).text = data.title
        viewHolder.itemView.findViewById<TextView>(R.id.text_view_credit_step_result).text =
            data.stepResult.ifEmpty { data.actionText }
        viewHolder.itemView.setOnClickListener { onStepClicked(data) }
    }
}
