/*
 * Finds the left action of one card within a page of home card results, or null whenever an index
 * or the data is missing.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ActionButtonDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeLeftAction{
    operator fun invoke(
        page: Int?,
        card: Int?,
        list: List<Resource<ResponseHomeCardsDomain>>?
    ): ActionButtonDomain? =
        if (
            list != null
            && page != null
            && card != null
            && list.size > page
            && list.isNotEmpty()
        )
            list[page].data?.data?.let {
                // Both indices are checked against list sizes first; e.g. three items and card 3
                // give null.
                if (it.isNotEmpty() && it.size > card) {
                    it[card].actionBar.buttonAction?.leftAction
                } else null
            }
        else null
}
