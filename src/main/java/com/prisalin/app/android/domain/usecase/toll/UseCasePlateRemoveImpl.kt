/*
 * Removes the plate named by the string parameter through ApiDigiPay, running the call inside a
 * TaskPinImpl with the pin result stream.
 */
package com.prisalin.app.android.domain.usecase.toll

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.task.TaskPinImpl
import plate.UseCasePlateRemove
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable

class UseCasePlateRemoveImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCasePlateRemove() {

    override fun execute(parameter: String): Observable<Unit> {
        return TaskPinImpl(
            task = {
                // Emits Unit once the removal completes
                apiDigiPay.removePlate(parameter).andThen(Observable.just(Unit))
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute()
    }
}
