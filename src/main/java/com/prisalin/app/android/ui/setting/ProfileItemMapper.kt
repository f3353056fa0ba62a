/*
 * Takes only the token string from a FirebaseToken and wraps it in a FirebaseTokenAction, so the
 * settings state receives it once it is read.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.firebase.FirebaseToken
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ProfileItemMapper : Function<FirebaseToken, ViewState<StateSetting>> {
    override fun apply(it: FirebaseToken): ViewState<StateSetting> {
        return FirebaseTokenAction(it.token)
    }
}
