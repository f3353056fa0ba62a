/*
 * Decides whether the home page failed: an app features ERROR fails it outright, otherwise the
 * first three cards must all be ERROR.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain

internal object ViewModelHomeIsHomePageFailed{
    operator fun invoke(
        list: List<Resource<ResponseHomeCardsDomain>>?,
        resource: Resource<ResponseHomeAppFeaturesDomain>?
    ): Boolean {
        // Null inputs give false; the list needs at least three entries, and index 3 is never
        // read.
        return if (list != null && resource != null)
            if (resource.status == Resource.Status.ERROR)
                true
            else
                list[0].status == Resource.Status.ERROR && list[1].status == Resource.Status.ERROR && list[2].status == Resource.Status.ERROR
        else false
    }
}
