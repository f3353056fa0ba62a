/*
 * Turns a failed initial profile load into an ErrorAction, emitted after the ProfileUpdateAction
 * start value.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ProfileUpdateErrorMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
