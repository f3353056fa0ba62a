package com.prisalin.app.android.ui.credit.installment.optionalItems.items

import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.navigation.model.credit.NavModelInstallmentOptionalItem

/** The optional items sheet's rows (item_instalment_optional_item: the item's title); a row tapped reports its item. */
class AdapterInstalmentOptionalItems : BaseListAdapter<NavModelInstallmentOptionalItem>(
    { oldItem, newItem -> oldItem.actionType == newItem.actionType && oldItem.payload == newItem.payload },
    { oldItem, newItem -> oldItem == newItem }
) {
    override fun getLayoutRes(position: Int): Int = R.layout.item_instalment_optional_item
}
