/*
 * Converts an upload or profile reload failure into an ErrorAction, so later crop results are
 * still uploaded.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ImageUploadErrorMapper : Function<Throwable, ViewState<StateSetting>> {
    override fun apply(it: Throwable): ErrorAction {
        return ErrorAction(it)
    }
}
