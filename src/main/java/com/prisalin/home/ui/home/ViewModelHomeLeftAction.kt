package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ActionButtonDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeLeftAction{
    /**
     * A null input, or an index past the card list or past the card's items, gives null instead of
     * throwing.
     */
    operator fun invoke(
        integer: Int?,
        integer1: Int?,
        list: List<Resource<ResponseHomeCardsDomain>>?
    ): ActionButtonDomain? =
        if (
            list != null
            && integer != null
            && integer1 != null
            && list.size > integer
            && list.isNotEmpty()
        )
            list[integer].data?.data?.let {
                if (it.isNotEmpty() && it.size > integer1) {
                    // This is null when the item's action bar has no button action.
                    it[integer1].actionBar.buttonAction?.leftAction
                } else null
            }
        else null
}
