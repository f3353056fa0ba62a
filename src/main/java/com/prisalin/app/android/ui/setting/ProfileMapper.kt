package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.datanetwork.model.setting.ResponseActivateUserGatewayDomain as ResponseActivateGateway
import com.prisalin.app.android.slick.ViewState
import io.reactivex.functions.Function

/**
 * Only the gateway activation status from the response is kept in state.
 */
object ProfileMapper : Function<ResponseActivateGateway, ViewState<StateSetting>> {
    override fun apply(it: ResponseActivateGateway): ViewState<StateSetting> {
        return ProfileResultAction(it.username)
    }
}
