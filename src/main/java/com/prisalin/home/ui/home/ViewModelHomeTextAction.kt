package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.TextActionBarDomain

internal object ViewModelHomeTextAction{
    /**
     * A null input, or an index past the card list or past the card's items, gives null instead of
     * throwing.
     */
    operator fun invoke(
        integer: Int?,
        integer1: Int?,
        list: List<Resource<ResponseHomeCardsDomain>>?
    ): TextActionBarDomain? =
        if (
            list != null
            && integer != null
            && integer1 != null
            && list.isNotEmpty()
            && list.size > integer
        )
            list[integer].data?.data?.let {
                if (it.isNotEmpty() && it.size > integer1) {
                    // This takes the text action straight from the selected item's action bar.
                    it[integer1].actionBar.textAction
                } else null
            }
        else null
}
