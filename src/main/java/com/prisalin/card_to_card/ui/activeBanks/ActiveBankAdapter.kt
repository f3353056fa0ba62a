package com.prisalin.card_to_card.ui.activeBanks

import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.common.base.BaseListAdapter
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain

/** The active banks sheet's grid: one bank's name a cell, banks told apart by their uid. */
class ActiveBankAdapter : BaseListAdapter<ResponseActiveBanksC2CDomain>(
    areItemsTheSame = { oldItem, newItem -> oldItem.uid == newItem.uid },
    areContentsTheSame = { oldItem, newItem -> oldItem == newItem }
) {
    override fun getItemLayout(viewType: Int): Int = R.layout.item_active_bank_c2c

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tv_bank_name).text = getItem(position).name
    }
}
