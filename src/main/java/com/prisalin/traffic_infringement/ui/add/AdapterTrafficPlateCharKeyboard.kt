/*
 * Feeds a keyboard grid of plate characters, one TextView per NavModelPlateDetail showing its
 * title. Diffing treats two items as the same key when their code matches and as unchanged when
 * they are equal.
 */
package com.prisalin.traffic_infringement.ui.add

import android.widget.TextView
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter

class AdapterTrafficPlateCharKeyboard : BaseListAdapter<NavModelPlateDetail>(
    { oldItem, newItem -> oldItem.code == newItem.code },
    { oldItem, newItem -> oldItem == newItem }
) {
    // Every position returns the same layout id, so all keys share one view type and one layout.
    override fun getItemViewType(position: Int): Int = R.layout.itemPlateCharKeyboard

    // a key shows its letter (its layout is the toll keyboard's key)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.itemView as TextView).text = getItem(position).title
    }
}
