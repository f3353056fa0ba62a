/*
 * Wraps any Throwable in an ErrorAction, so a failed profile reload becomes state and does not end
 * the stream.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ErrorStateMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
