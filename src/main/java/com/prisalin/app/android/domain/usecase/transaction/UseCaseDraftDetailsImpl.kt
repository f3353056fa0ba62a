/*
 * Fetches the details of one draft for the given string parameter and runs the request through
 * TaskPinImpl with the shared PinResultStream. The response is converted to the
 * transaction-details domain model.
 */
package com.prisalin.app.android.domain.usecase.transaction

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.transaction.draft.ResponseDraftDetail
import com.prisalin.app.android.domain.model.transaction.detail.ResponseTransactionDetailsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.functions.Function
import io.reactivex.Observable

class UseCaseDraftDetailsImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: PinResultStream) : DraftDetailUseCase() {

    /**
     * The parameter is forwarded unchanged to draftDetail.
     */
    override fun execute(parameter: String): Observable<ResponseTransactionDetailsDomain?> =
            TaskPinImpl({ apiDigiPay.draftDetail(parameter).y() }, useCasePinResultStream)
                    .Z(object : Function<ResponseDraftDetail, ResponseTransactionDetailsDomain> {
                        override fun apply(it: ResponseDraftDetail): ResponseTransactionDetailsDomain = it.toDomain(imageUrl)
                    })
}
