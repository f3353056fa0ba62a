/*
 * Fetches a profile for the given string and maps it to a domain object with owner names, bank
 * details and a full image URL. Unlike the wallet use cases, the mapping runs inside the task
 * lambda. The TaskPinImpl built with the PinResultStream is itself returned as the Observable.
 */
package com.prisalin.app.android.domain.usecase.iban

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.iban.ResponseIbanProfile
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.iban.OwnersInfoItemDomain
import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.mapTo

class UseCaseIbanProfileImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: PinResultStream) : UseCaseIbanProfile() {

    override fun execute(parameter: String): Observable<ResponseIbanProfileDomain> {
        return TaskPinImpl({ apiDigiPay.ibanProfile(parameter).map(mapResponse).toObservable() }, useCasePinResultStream)
    }

    private val mapResponse: (ResponseIbanProfile) -> ResponseIbanProfileDomain = {
        ResponseIbanProfileDomain(
                result = it.result?.mapTo() ?: ResultDomain("", "", 100),
                ownersInfo = it.ownersInfo.orEmpty().map { item ->
                    OwnersInfoItemDomain(
                            firstName = item.firstName.orEmpty(),
                            lastName = item.lastName.orEmpty()
                    )
                },
                bankCode = it.bankCode.orEmpty(),
                bankName = it.bankName.orEmpty(),
                imageId = it.imageId?.takeIf { id -> id.isNotEmpty() }?.let { id ->
                    imageUrl + id
                }.orEmpty()
        )
    }
}
