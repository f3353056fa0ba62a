package com.prisalin.cash_out_card.ui.fromWallet.phoneNumber

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationsItemDomain

/** The numbers transferred to before, one row each showing the number; a tap picks it. */
class AdapterRecommendationsItemDomain : BaseListAdapter<ResponseCashOutRecommendationsItemDomain>(
    { old, new -> old.id == new.id },
    { old, new -> old == new }
) {
    override fun getItemViewType(position: Int): Int = R.layout.item_recommendation

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder.itemView as TextView).text = getItem(position).getPhoneNumber()
    }
}
