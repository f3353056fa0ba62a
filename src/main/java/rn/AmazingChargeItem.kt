package rn

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.AmazingChargeDescItemView
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

/** One line of a wonder (amazing) charge's description: what it gives, left and right, of [count] lines. */
class AmazingChargeItem(private val line: AmazingChargeDescItemView, private val count: Int) : Item() {
    override fun getLayout() = R.layout.p6d_item_amazing_charge

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tvAmazingChargeLeft).text = line.leftValue
        viewHolder.itemView.findViewById<TextView>(R.id.tvAmazingChargeRight).text = line.rightValue
    }
}
