/*
 * Maps every Int to a new FeatureAction and discards the number itself.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object CountStateMapper : Function<Int, ViewState<StateSetting>> {
    override fun apply(it: Int): ViewState<StateSetting> {
        return FeatureAction()
    }
}
