/*
 * Lists CardItemsDomain entries keyed by cardIndex and reports taps on each row's more button
 * through moreClickListener. Binding runs the base adapter first, then attaches the button
 * handler, which looks up the item when the tap happens rather than when the row is bound.
 */
package com.prisalin.card2card.ui.adapters

import android.view.View
import android.widget.ImageButton
import com.prisalin.mini_domain.model.card2card.CardItemsDomain
import com.prisalin.common.base.BaseListAdapter
import app.res.card2card.PresenterCheckUpdateView
import com.prisalin.app.android.R

class AdapterCardItems :
        BaseListAdapter<CardItemsDomain>(
                areItemsTheSame = { oldItem, newItem -> oldItem.cardIndex == newItem.cardIndex },
                areContentsTheSame = { oldItem, newItem -> oldItem == newItem }
        ) {

    var moreClickListener: ((CardItemsDomain, view: View) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseListAdapter<CardItemsDomain>.ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<ImageButton>(R.id.image_button_item_card_more).setOnClickListener {
            val clickedPosition = holder.adapterPosition
            // adapterPosition is negative once the holder is detached or its item is removed, so
            // such taps are ignored.
            if (clickedPosition < 0) return@setOnClickListener
            moreClickListener?.invoke(getItem(clickedPosition), holder.itemView)
        }
    }

    override fun getItemLayout(viewType: Int): Int {
        return PresenterCheckUpdateView.item_card_items
    }

}
