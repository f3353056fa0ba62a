/*
 * Binds the gateway command to the view's gatewayClicked() subject. The presenter routes each Unit
 * according to gatewayStatus.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.slick.SlickPresenterUni

import io.reactivex.subjects.PublishSubject

object PublishSubjectSelector : SlickPresenterUni.IntentBinder<Unit, ViewSetting> {
    override fun bind(view: ViewSetting): PublishSubject<Unit> {
        return view.gatewayClicked()
    }
}
