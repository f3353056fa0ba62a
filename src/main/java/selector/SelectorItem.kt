package selector

import android.widget.TextView
import com.prisalin.app.android.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A page of one of the credit plan's selectors (fund provider, amount, instalments): its title. */
abstract class SelectorItem : Item<GroupieViewHolder>() {
    abstract fun title(holder: GroupieViewHolder): String

    override fun getLayout() = R.layout.item_credit_plan_selector

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.textView_selector_title).text = title(viewHolder)
    }
}
