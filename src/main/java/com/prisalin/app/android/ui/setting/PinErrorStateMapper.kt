/*
 * Turns a failed protected-features status request into an ErrorAction, so the password command
 * does not end.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object PinErrorStateMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
