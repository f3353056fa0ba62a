/*
 * Extracts only the categories list from a feedback category response and wraps it in a
 * FeedbackCategoryAction. Any other fields of the response are dropped.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.feedback.category.ResponseFeedbackCategoryDomain
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object FeedbackCategoryMapper : Function<ResponseFeedbackCategoryDomain, ViewState<StateSetting>> {
    override fun apply(it: ResponseFeedbackCategoryDomain): ViewState<StateSetting> {
        return FeedbackCategoryAction(it.categories)
    }
}
