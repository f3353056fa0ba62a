/*
 * Maps any emitted value to ErrorAction(null), an error action that carries no Throwable.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object LoadingStateMapper : Function<Any, ViewState<StateSetting>> {
    override fun apply(it: Any): ViewState<StateSetting> {
        return ErrorAction(null)
    }
}
