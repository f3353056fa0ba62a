/*
 * Decides whether the home page loaded: app features must be SUCCESS and at least one of the first
 * three cards too.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeIsHomePageLoaded{
    operator fun invoke(
        list: List<Resource<ResponseHomeCardsDomain>>?,
        resource: Resource<ResponseHomeAppFeaturesDomain>?
    ): Boolean {
        return if (list != null && resource != null) {
            // E.g. features SUCCESS with cards ERROR, LOADING, SUCCESS gives true; null inputs
            // give false and index 3 is ignored.
            resource.status == Resource.Status.SUCCESS && (list[0].status == Resource.Status.SUCCESS
                    || list[1].status == Resource.Status.SUCCESS || list[2].status == Resource.Status.SUCCESS)
        } else false
    }
}
