/*
 * Lists help categories, treating two items as the same only when they are fully equal, so any
 * changed field counts as a different item.
 */
package com.prisalin.settings.ui.faq.categories

import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.settings.faq.SettingHelpCategoryDomain
import com.prisalin.common.base.BaseListAdapter

class AdapterSettingHelpCategories : BaseListAdapter<SettingHelpCategoryDomain>(
    areItemsTheSame = { oldItem, newItem -> oldItem == newItem },
    areContentsTheSame = { oldItem, newItem -> oldItem == newItem },
) {
    // Every position returns this one layout id as its view type.
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_setting_help_category

    }
}
