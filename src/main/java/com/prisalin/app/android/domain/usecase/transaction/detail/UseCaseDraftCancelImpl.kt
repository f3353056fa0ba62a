/*
 * Cancels the draft named by the string parameter through apiDigiPay.cancelDraft, run inside
 * TaskPinImpl with the shared PinResultStream; d is handed Observable.just(Unit), so callers get a
 * Unit result rather than the API's own response.
 */
package com.prisalin.app.android.domain.usecase.transaction.detail

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseDraftCancelImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : DraftCancelUseCase() {
    override fun execute(parameter: String): Observable<Unit> = TaskPinImpl(
            request = {
                apiDigiPay.cancelDraft(parameter)
                        .d(Observable.just(Unit))
            },
            cachePinResultStream = useCasePinResultStream
    )
}
