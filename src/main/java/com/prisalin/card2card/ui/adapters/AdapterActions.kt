/*
 * Shows ActionItem rows in one layout, treating items with equal ids as the same row and rebinding
 * a row when old and new items are not equal.
 */
package com.prisalin.card2card.ui.adapters

import app.res.card2card.PresenterCheckUpdateView
import com.prisalin.common.base.BaseListAdapter

class AdapterActions : BaseListAdapter<ActionItem>(
        areItemsTheSame = { oldItem, newItem ->
            oldItem.id == newItem.id
        },
        areContentsTheSame = { oldItem, newItem ->
            oldItem == newItem
        }
) {

    override fun getItemLayout(viewType: Int): Int {
        return PresenterCheckUpdateView.item_card_actions
    }

}
