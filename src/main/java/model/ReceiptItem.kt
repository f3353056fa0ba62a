/*
 * Binds one receipt line into a Groupie row: the title and amount share a typeface chosen by the
 * line's bold flag, and the layout's description view is always hidden.
 */
package model

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.nationalCode.ReceiptDomain
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A line of the bank score inquiry's receipt: its title and amount, a bold line in bold. */
class ReceiptItem(private val receipt: ReceiptDomain) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_plan_receipt

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        // A null typeface with this style means the default font family, bold or normal, in both
        // text views.
        val style = if (receipt.bold) Typeface.BOLD else Typeface.NORMAL
        viewHolder.itemView.findViewById<TextView>(R.id.textViewReceiptTitle).apply { text = receipt.title; setTypeface(null, style) }
        viewHolder.itemView.findViewById<TextView>(R.id.textViewReceiptValue).apply { text = receipt.amount; setTypeface(null, style) }
        // GONE rather than INVISIBLE, so the unused description takes no room in this row.
        viewHolder.itemView.findViewById<TextView>(R.id.textViewReceiptDescription).visibility = View.GONE
    }
}
