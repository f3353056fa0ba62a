/*
 * Returns the action button of the home card at a given index; a null index or a card without data
 * gives null.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ActionButtonDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeCardAction{
    operator fun invoke(
        integer: Int?,
        homeCards: List<Resource<ResponseHomeCardsDomain>>
    ): ActionButtonDomain? = integer?.let {
        homeCards[it].data?.actionButton
    }
}
