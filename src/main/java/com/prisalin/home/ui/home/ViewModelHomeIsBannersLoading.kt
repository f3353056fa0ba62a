/*
 * Banners count as loading while the resource is LOADING or the loaded flag is false.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeBannersDomain

internal object ViewModelHomeIsBannersLoading {
    fun isBannerLoading(
        resource: Resource<ResponseHomeBannersDomain>,
        loaded: Boolean
    ): Boolean {
        return resource.status == Resource.Status.LOADING || !loaded
    }
}
