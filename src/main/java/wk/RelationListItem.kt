package wk

import android.view.View
import android.widget.TextView
import com.prisalin.app.android.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A relative the cheque's owner may be: its code and name, whether it is the one chosen, whether it is the last. */
class RelationSelection(val relationType: String, val relatonName: String, val selected: Boolean, val finalRelation: Boolean) {
    fun type(): Int = relationType.toInt()
    fun text(): String = relatonName
}

/** A row of the cheque relation sheet: the relative's name (the chosen one marked), a tap hands the relative on. */
class RelationListItem(
    private val data: RelationSelection,
    private val space: Boolean,
    private val onClick: (RelationSelection) -> Unit
) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_cheque_relation

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.textViewChequeRelationName).apply {
            text = data.relatonName
            isSelected = data.selected
        }
        viewHolder.itemView.findViewById<View>(R.id.viewChequeRelationSpace).visibility = if (space) View.VISIBLE else View.GONE
        viewHolder.itemView.setOnClickListener { onClick(data) }
    }
}
