/*
 * Adapter for home banners that share one layout; a banner counts as the same item when its url
 * matches, and it rebinds when any field differs.
 */
package com.prisalin.home.ui.views

import resources.R
import com.prisalin.mini_domain.model.home.BannersDomain
import com.prisalin.common.base.BaseListAdapter

class AdapterHomeBanners :
    BaseListAdapter<BannersDomain>(
        areItemsTheSame = { oldItem, newItem -> oldItem.url == newItem.url },
        areContentsTheSame = { oldItem, newItem -> oldItem == newItem },
    ) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_home_banners
    }
}
