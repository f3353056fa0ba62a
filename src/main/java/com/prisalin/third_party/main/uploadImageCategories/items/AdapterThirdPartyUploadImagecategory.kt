/*
 * Lists upload categories, drawing every row with one layout id.
 */
package com.prisalin.third_party.main.uploadImageCategories.items

import com.prisalin.common.base.BaseListAdapter
import resources.ThirdPartyLayoutIds

class AdapterThirdPartyUploadImagecategory : BaseListAdapter<ThirdPartyUploadImagecategories>(
    { old, new -> old.name == new.name },
    { old, new -> old === new }) {

    override fun getItemViewType(position: Int): Int = ThirdPartyLayoutIds.itemUploadImageCategory
}
