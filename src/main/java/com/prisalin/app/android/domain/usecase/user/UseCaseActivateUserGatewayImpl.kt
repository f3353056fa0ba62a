/*
 * Runs the activateUserGateway request through TaskPinImpl with the PIN result stream.
 * ActivateUserMapper maps each response and fails the stream if a required field is null.
 */
package com.prisalin.app.android.domain.usecase.user

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.data.model.user.ActivateUserResult
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.gateway.UseCaseActivateUserGateway
import io.reactivex.Observable

class UseCaseActivateUserGatewayImpl(
    apiDigiPay: ApiDigiPay,
    useCasePinResultStream: PinResultStream
) : UseCaseActivateUserGateway() {

    private val api = apiDigiPay
    private val pinResultStream = useCasePinResultStream

    override fun execute(parameter: Unit): Observable<ActivateUserResult> {
        // The request is created inside the lambda passed as apiDigiPay, and pinResultStream is
        // passed in as taskObservable.
        return TaskPinImpl(
            apiDigiPay = {
                api.activateUserGateway().z()
            },
            taskObservable = pinResultStream
        ).N0().map(ActivateUserMapper.instance)
    }
}
