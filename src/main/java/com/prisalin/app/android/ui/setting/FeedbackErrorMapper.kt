/*
 * Turns a failed feedback category request into an ErrorAction, so the navigation command keeps
 * running.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object FeedbackErrorMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
