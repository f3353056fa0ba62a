/*
 * Fetches one transaction's details by the string parameter inside TaskPinImpl with the shared
 * PinResultStream, then converts the network ResponseTransactionDetails into the domain model. The
 * image URL given to the constructor is used in that conversion, so every item mapped by one
 * instance shares the same imageUrl.
 */
package com.prisalin.app.android.domain.usecase.transaction.detail

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.transaction.detail.ResponseTransactionDetails
import com.prisalin.app.android.domain.model.transaction.detail.ResponseTransactionDetailsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable
import io.reactivex.functions.Function

class UseCaseTransactionDetailsImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: PinResultStream) : TransactionDetailUseCase() {
    override fun execute(parameter: String): Observable<ResponseTransactionDetailsDomain> = TaskPinImpl(
            request = {
                apiDigiPay.transactionDetails(parameter).y()
            },
            cachePinResultStream = useCasePinResultStream
    ).map(object : Function<ResponseTransactionDetails, ResponseTransactionDetailsDomain> {
        override fun apply(it: ResponseTransactionDetails): ResponseTransactionDetailsDomain = it.toDomain(imageUrl)
    })
}
