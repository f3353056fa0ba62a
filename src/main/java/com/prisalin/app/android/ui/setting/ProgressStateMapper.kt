/*
 * Maps each Unit from a finished logout clean-up to a new ProfileImageUploadAction for the
 * reducer.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ProgressStateMapper : Function<Unit, ViewState<StateSetting>> {
    override fun apply(it: Unit): ViewState<StateSetting> {
        return ProfileImageUploadAction()
    }
}
