/*
 * Maps the Unit emitted by the image delete use case to a new PinAction.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object PinStartMapper : Function<Unit, ViewState<StateSetting>> {
    override fun apply(it: Unit): ViewState<StateSetting> {
        return PinAction()
    }
}
