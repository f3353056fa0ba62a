/*
 * Wraps a failed profile image deletion in an ErrorAction, so later option selections are still
 * handled.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object PinErrorMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
