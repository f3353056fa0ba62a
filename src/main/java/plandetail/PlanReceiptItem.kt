package plandetail

import android.view.View
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelPlanReceipt
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A line of a credit plan's receipt: its title and value, or its description where the line is one. */
class PlanReceiptItem(private val receipt: NavModelPlanReceipt) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_plan_receipt

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.textViewReceiptTitle).text = receipt.title
        viewHolder.itemView.findViewById<TextView>(R.id.textViewReceiptValue).text = receipt.value.orEmpty()
        viewHolder.itemView.findViewById<TextView>(R.id.textViewReceiptDescription).apply {
            text = receipt.description
            visibility = if (receipt.isDescriptionItem && receipt.description.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
