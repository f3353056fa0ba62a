package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.badge.BadgeItemsDomain as BadgeItem
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

/**
 * Wraps the whole badge list. Render skips items that have no feature key.
 */
object CategoryListMapper : Function<List<BadgeItem>, ViewState<StateSetting>> {
    override fun apply(it: List<BadgeItem>): ViewState<StateSetting> {
        return CategoryListAction(it)
    }
}
