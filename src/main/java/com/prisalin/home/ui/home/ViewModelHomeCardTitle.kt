/*
 * Gives the title of the card at a given index, or one fixed fallback string when the index or the
 * title is null.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeCardTitle {
    operator fun invoke(
        integer: Int?,
        homeCards: List<Resource<ResponseHomeCardsDomain>>
    ): String {
        integer?.let {
            return homeCards[it].data?.title ?: "                  "
        }
        return "                  "
    }
}
