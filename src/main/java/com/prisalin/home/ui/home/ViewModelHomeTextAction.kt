/*
 * Finds the text action of one card within a page of home card results; null indices, out-of-range
 * indices or missing data give null.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.TextActionBarDomain

internal object ViewModelHomeTextAction{
    operator fun invoke(
        page: Int?,
        card: Int?,
        list: List<Resource<ResponseHomeCardsDomain>>?
    ): TextActionBarDomain? =
        if (
            list != null
            && page != null
            && card != null
            && list.isNotEmpty()
            && list.size > page
        )
            /**
             * Only page data with a non-null inner list is searched.
             */
            list[page].data?.data?.let {
                if (it.isNotEmpty() && it.size > card) {
                    it[card].actionBar.textAction
                } else null
            }
        else null
}
