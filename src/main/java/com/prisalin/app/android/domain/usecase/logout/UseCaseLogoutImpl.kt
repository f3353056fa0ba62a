/*
 * Logs the user out by sending the refresh token and device id from LogoutParams through
 * TaskPinImpl with the PIN result stream.
 */
package com.prisalin.app.android.domain.usecase.logout

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.data.model.logout.LogoutRequest
import com.prisalin.app.android.domain.model.logout.LogoutParams
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseLogoutImpl(
    apiDigiPay: ApiDigiPay,
    useCasePinResultStream: PinResultStream
) : UseCaseLogout() {

    private val api = apiDigiPay
    private val pinResultStream = useCasePinResultStream

    override fun execute(parameter: LogoutParams): Observable<Unit> {
        return TaskPinImpl(
            task = {
                api.logout(
                    LogoutRequest(parameter.refreshToken(), parameter.deviceId())
                ).andThen(
                    Observable.just(Unit)
                )
            },
            useCasePinResultStream = pinResultStream
        ).execute()

    }
}
