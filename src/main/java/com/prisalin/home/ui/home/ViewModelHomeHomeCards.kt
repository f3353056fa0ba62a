/*
 * Builds the four-entry list of home card resources from four optional card results, gated on the
 * app features result.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeHomeCards{
    operator fun invoke(
        resource: Resource<ResponseHomeCardsDomain>?,
        resource1: Resource<ResponseHomeCardsDomain>?,
        resource2: Resource<ResponseHomeCardsDomain>?,
        resource3: Resource<ResponseHomeCardsDomain>?,
        appFeatures: Resource<ResponseHomeAppFeaturesDomain>?
    ): List<Resource<ResponseHomeCardsDomain>> {
        // After features succeed, each null card becomes a loading placeholder, keeping four
        // entries so indices 0 to 3 stay valid.
        return if (appFeatures?.status == Resource.Status.SUCCESS) {
            listOf(
                resource ?: Resource.loading(null),
                resource1 ?: Resource.loading(null),
                resource2 ?: Resource.loading(null),
                resource3 ?: Resource.loading(null)
            )
        } else {
            // Any other features status, null included, masks cards that already arrived as
            // loading.
            listOf(
                Resource.loading(null),
                Resource.loading(null),
                Resource.loading(null),
                Resource.loading(null)
            )
        }
    }
}
