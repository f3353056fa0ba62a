/*
 * List adapter for the plate character keyboard: rows count as the same item when their codes
 * match, and are redrawn only when the items are unequal.
 */
package com.prisalin.traffic_infringement.ui.plate

import com.prisalin.common.base.BaseListAdapter
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import res.R

class AdapterTrafficPlateCharKeyboard :
    BaseListAdapter<NavModelPlateDetail>({ oldItem, newItem -> oldItem.code == newItem.code }, { oldItem, newItem -> oldItem == newItem }) {
    override fun getItemLayout(type: Int): Int {
        return R.layout.item_traffic_infringement_plate_keyboard_item
    }
}
