/*
 * Maps any Boolean, true or false alike, to a fresh PinAction. The value itself is ignored.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.rx.RxFunction
import com.prisalin.app.android.slick.ViewState

class PinResultMapper: RxFunction<Boolean, ViewState<StateSetting>>() {
    override fun apply(boolean: Boolean): ViewState<StateSetting> {
        return PinAction()
    }
}
