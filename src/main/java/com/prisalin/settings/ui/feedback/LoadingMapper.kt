/*
 * Turns a categories resource into a flag that is true only while its status is loading; a null
 * resource gives false.
 */
package com.prisalin.settings.ui.feedback

import androidx.arch.core.util.Function
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.settings.feedback.FeedbackCategoriesItemDomain

class LoadingMapper : Function<
        Resource<List<FeedbackCategoriesItemDomain>>,
        Boolean
    > {
    override fun apply(input: Resource<List<FeedbackCategoriesItemDomain>>?): Boolean =
        input?.status == Resource.Status.LOADING
}
