/*
 * Lists ActiveBanksItemDomain entries in a single row layout; the diff matches entries by uid and
 * rebinds a matched entry when old and new values are not equal.
 */
package com.prisalin.card2card.ui.adapters

import com.prisalin.mini_domain.model.card2card.ActiveBanksItemDomain
import com.prisalin.common.base.BaseListAdapter
import app.res.card2card.PresenterCheckUpdateView

class AdapterActiveBanks : BaseListAdapter<ActiveBanksItemDomain>(
        areItemsTheSame = { oldItem, newItem ->
            oldItem.uid == newItem.uid
        },
        areContentsTheSame = { oldItem, newItem ->
            oldItem == newItem
        }
) {
    override fun getItemLayout(viewType: Int): Int {
        return PresenterCheckUpdateView.item_row_banks
    }
}
