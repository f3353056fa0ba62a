/*
 * Swallows any logout failure by returning Unit, so local clean-up still runs.
 */
package com.prisalin.app.android.ui.setting

import io.reactivex.functions.Function

object LogoutErrorIgnorer : Function<Throwable, Unit> {
    override fun apply(it: Throwable) {
        //Ignore
    }
}
