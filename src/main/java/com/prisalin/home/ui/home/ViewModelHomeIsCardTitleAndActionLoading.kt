/*
 * True when the card at the given index is LOADING, and also when the index is null.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeIsCardTitleAndActionLoading {
    operator fun invoke(
        integer: Int?,
        homeCards: List<Resource<ResponseHomeCardsDomain>>
    ): Boolean {
        return integer?.let {
            Resource.Status.LOADING == homeCards[it].status
        } ?: true
    }
}
