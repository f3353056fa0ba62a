/*
 * Lists relation items and reports the type of a tapped item to one optional listener. Items count
 * as the same entry when their type matches, and as unchanged when they are equal.
 */
package com.prisalin.app.android.ui.credit.cheque.relatives

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelRelationItem
import com.prisalin.common.base.BaseListAdapter

class AdapterCreditRelations :
    BaseListAdapter<NavModelRelationItem>(
        { oldItem, newItem ->
            oldItem.type == newItem.type
        }, { oldItem, newItem ->
            oldItem == newItem
        }
    ) {
    private var itemClickListener: ((type: String) -> Unit)? = null

    // The click listener is set again on every bind, and the position is read at click time, so it
    // follows item moves.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener { onItemClick(holder, it) }
    }

    private fun onItemClick(holder: ViewHolder, view: View) {
        val position = holder.adapterPosition
        // A holder being removed or not yet laid out reports NO_POSITION, and the click is dropped
        // instead of reading a wrong item.
        if (position == RecyclerView.NO_POSITION) return
        itemClickListener?.invoke(getItem(position).type)
    }

    fun setItemClickListener(listener: ((type: String) -> Unit)?) {
        this.itemClickListener = listener
    }

    // The layout resource doubles as the view type.
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_credit_cheque_relation
    }
}
