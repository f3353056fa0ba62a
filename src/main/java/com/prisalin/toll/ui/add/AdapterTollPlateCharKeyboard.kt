/*
 * Supplies the list adapter for the plate character keyboard, binding each item as a TextView that
 * shows its title. Diffing treats items with the same code as one entry, and rebinds that entry
 * when old == new no longer holds.
 */
package com.prisalin.toll.ui.add

import android.widget.TextView
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.app.android.R

class AdapterTollPlateCharKeyboard :
    BaseListAdapter<NavModelPlateDetail>(
        SAME_CODE_CALLBACK,
        SAME_ITEM_CALLBACK
    ) {
    companion object {
        // Items are the same entry when their plate character code matches
        private val SAME_CODE_CALLBACK: (old: NavModelPlateDetail, new: NavModelPlateDetail) -> Boolean =
            { old, new -> old.code == new.code }

        /**
         * Contents match only when the two items are equal as a whole, so a changed title or color
         * under the same code still rebinds the key.
         */
        private val SAME_ITEM_CALLBACK: (old: NavModelPlateDetail, new: NavModelPlateDetail) -> Boolean =
            { old, new -> old == new }
    }

    override fun getItemLayout(viewType: Int): Int = R.layout.itemPlateChar

    // a key shows its letter
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.itemView as TextView).text = getItem(position).title
    }
}
