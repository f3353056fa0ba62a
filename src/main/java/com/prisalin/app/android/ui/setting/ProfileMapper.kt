/*
 * Keeps only the username from a gateway activation response and wraps it in a
 * ProfileResultAction. The presenter emits this after LogoutAction when the gateway status was
 * null.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.datanetwork.model.setting.ResponseActivateUserGatewayDomain
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

object ProfileMapper : Function<ResponseActivateUserGatewayDomain, ViewState<StateSetting>> {
    override fun apply(it: ResponseActivateUserGatewayDomain): ViewState<StateSetting> {
        return ProfileResultAction(it.username)
    }
}
