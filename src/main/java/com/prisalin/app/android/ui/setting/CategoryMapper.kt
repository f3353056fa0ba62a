/*
 * Turns each category emitted by the feedback result stream into a CategorySelectAction state
 * change for the settings presenter.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object CategoryMapper : Function<CategoriesItemDomain, ViewState<StateSetting>> {
    override fun apply(it: CategoriesItemDomain): ViewState<StateSetting> {
        return CategorySelectAction(it)
    }
}
