/*
 * Fetches one page of transaction activities through ApiDigiPay and turns it into domain models.
 * execute sends the parameter's filters and orders as the request body and its page and size as
 * separate arguments. It wraps that call in TaskPinImpl with the pin result stream and maps each
 * emitted ResponseTransactions with mapTransactions. totalPages and totalElements are carried over
 * unchanged, so callers can tell how far the paging goes.
 */
package com.prisalin.app.android.domain.usecase.transaction

import com.prisalin.app.android.datanetwork.model.transaction.RequestBodyTransaction
import com.prisalin.app.android.datanetwork.model.transaction.ResponseTransactions
import com.prisalin.app.android.domain.model.transaction.ActivitiesItemDomain
import com.prisalin.app.android.domain.model.transaction.RequestBodyTransactionDomain
import com.prisalin.app.android.domain.model.transaction.ResponseTransactionsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import usecase.UseCaseTransactions
import io.reactivex.Observable
import mapper.toDomain
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

class UseCaseTransactionsImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseTransactions() {
    override fun execute(parameter: RequestBodyTransactionDomain): Observable<ResponseTransactionsDomain> =
        TaskPinImpl(
            { apiDigiPay.transactions(RequestBodyTransaction(parameter.filters, parameter.orders), parameter.page, parameter.size).toObservable() },
            useCasePinResultStream
        ).execute()
            .map {
                it.run {
                    mapTransactions()
                }
            }

    private fun ResponseTransactions.mapTransactions(): ResponseTransactionsDomain {
        return ResponseTransactionsDomain(
            result?.toDomain(),
            activities.map {
                // uid, amount, feeCharge, creationDate and status throw when null, which ends the
                // stream with an error. A missing imageId instead yields a null image link rather
                // than a concatenated string.
                ActivitiesItemDomain(
                    it.uid!!,
                    it.amount!!,
                    if (it.imageId != null) imageUrl + it.imageId else null,
                    it.feeCharge!!,
                    it.ownerSide,
                    it.name,
                    it.description,
                    it.trackingCode,
                    it.detailURL,
                    it.type,
                    it.creationDate!!,
                    it.status!!
                )
            },
            totalPages,
            totalElements
        )
    }

}
