package com.prisalin.traffic_infringement.ui.add

import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.app.android.R.layout as CancelInquiryPaymentLayout
import com.prisalin.common.base.BaseListAdapter

/**
 * Rows count as the same item when their codes match; full equality decides whether contents
 * changed.
 */
class AdapterTrafficPlateCharKeyboard : BaseListAdapter<NavModelPlateDetail>(
    { oldItem, newItem -> oldItem.code == newItem.code },
    { oldItem, newItem -> oldItem == newItem }
) {
    override fun getItemViewType(position: Int): Int = CancelInquiryPaymentLayout.itemPlateCharKeyboard
}
