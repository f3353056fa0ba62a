/*
 * Maps each Unit to a fresh ChangeAction. The presenter uses it for gateway clicks when a status
 * already exists.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ChangeStateMapper : Function<Unit, ViewState<StateSetting>> {
    override fun apply(it: Unit): ViewState<StateSetting> {
        return ChangeAction()
    }
}
