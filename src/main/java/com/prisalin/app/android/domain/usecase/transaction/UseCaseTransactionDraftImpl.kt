/*
 * Loads draft transactions through ApiDigiPay and turns the network response into domain models.
 * execute builds a RequestBodyTransaction from the parameter's filters and orders and passes that
 * call to TaskPinImpl along with the pin result stream. It then maps each emitted ResponseDrafts
 * through mapDrafts.
 */
package com.prisalin.app.android.domain.usecase.transaction

import com.prisalin.app.android.datanetwork.model.transaction.RequestBodyTransaction
import com.prisalin.app.android.datanetwork.model.transaction.draft.ResponseDrafts
import com.prisalin.app.android.domain.model.transaction.RequestBodyTransactionDomain
import com.prisalin.app.android.domain.model.transaction.draft.DraftsItemDomain
import com.prisalin.app.android.domain.model.transaction.draft.ResponseDraftsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import usecase.UseCaseTransactionDraft
import io.reactivex.Observable
import mapper.toDomain
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

class UseCaseTransactionDraftImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseTransactionDraft() {
    override fun execute(parameter: RequestBodyTransactionDomain): Observable<ResponseDraftsDomain> =
        TaskPinImpl(
            { apiDigiPay.drafts(RequestBodyTransaction(parameter.filters, parameter.orders)).toObservable() },
            useCasePinResultStream
        ).execute()
            .map {
                it.run {
                    mapDrafts()
                }
            }

    private fun ResponseDrafts.mapDrafts(): ResponseDraftsDomain = ResponseDraftsDomain(
        result?.toDomain(),
        drafts.map {
            // A null amount, creationDate or expirationDate throws here, and because this runs
            // inside map the Observable ends with that error instead of emitting a partial list.
            DraftsItemDomain(
                it.amount!!,
                imageUrl + it.imageId,
                it.ownerSide,
                it.feeCharge,
                it.name,
                it.description,
                it.trackingCode,
                it.detailURL,
                it.type,
                it.creationDate!!,
                it.expirationDate!!
            )
        }
    )
}
