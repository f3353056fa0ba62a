/*
 * Wraps each list of badge items, unchanged and even when empty, in a CategoryListAction so the
 * presenter can merge it as state.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.badge.BadgeItemsDomain
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object CategoryListMapper : Function<List<BadgeItemsDomain>, ViewState<StateSetting>> {
    override fun apply(it: List<BadgeItemsDomain>): ViewState<StateSetting> {
        return CategoryListAction(it)
    }
}
