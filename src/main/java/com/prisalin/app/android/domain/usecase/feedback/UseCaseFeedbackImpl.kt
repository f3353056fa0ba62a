/*
 * Sends user feedback to the server. The domain request is copied field by field into a network
 * RequestFeedback, passed to apiDigiPay.feedback, and the returned single is converted to an
 * Observable. That call is given to TaskPinImpl as a lazy source along with the shared pin result
 * stream. The use case returns whatever TaskPinImpl.execute emits.
 */
package com.prisalin.app.android.domain.usecase.feedback

import com.prisalin.app.android.datanetwork.model.feedback.RequestFeedback
import com.prisalin.app.android.domain.model.feedback.RequestFeedbackDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import feedback.UseCaseFeedback

class UseCaseFeedbackImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseFeedback() {
    override fun execute(parameter: RequestFeedbackDomain): Observable<Unit> {
        // The request is built inside the singleSource lambda, so the API call happens only when
        // TaskPinImpl invokes it. Each execute call creates a fresh TaskPinImpl, so nothing is
        // shared between runs except the injected stream.
        return TaskPinImpl(
            singleSource = {
                apiDigiPay
                    .feedback(
                        RequestFeedback(
                            versionName = parameter.versionName,
                            versionCode = parameter.versionCode,
                            idfa = parameter.idfa,
                            content = parameter.content,
                            pushNotifToken = parameter.pushNotifToken,
                            categoryId = parameter.categoryId
                        )
                    ).toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute()
    }
}
