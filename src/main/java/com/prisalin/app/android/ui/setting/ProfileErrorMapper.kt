package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

/**
 * A gateway activation failure becomes ProfileErrorAction, not the generic ErrorAction.
 */
object ProfileErrorMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ProfileErrorAction {
        return ProfileErrorAction(it)
    }
}
