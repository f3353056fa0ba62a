/*
 * Sends an edited credit profile to ApiDigiPay and maps the reply to a domain result. _execute
 * copies the domain request into RequestUpdateCreditProfile inside a task lambda given to
 * TaskPinImpl with the Pin result stream. When that lambda runs, it passes providerId and creditId
 * alongside the body. It then maps the reply through toUpdateResponseCreditProfileDomain and
 * converts it with toObservable. Only result is carried over from the response.
 */
package com.prisalin.app.android.domain.usecase.credit.profile

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.profile.RequestUpdateCreditProfile
import com.prisalin.app.android.datanetwork.model.credit.profile.ResponseUpdateCreditProfile
import com.prisalin.app.android.domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseUpdateCreditProfileDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import ri.UseCaseUpdateCreditProfile
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.toDomain

/**
 * apiDigiPay is used only inside the task lambda, and useCasePinResultStream is handed to each
 * TaskPinImpl that _execute builds.
 */
class UseCaseUpdateCreditProfileImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseUpdateCreditProfile() {

    /**
     * Blank iban, cityUid and provinceUid are sent as null, never as "". The other fields are sent
     * as given, including a null gender. The domain surname goes into surname, and providerId is
     * fundProviderCodeDomain as a string.
     */
    override fun _execute(parameter: RequestUpdateCreditProfileDomain): Observable<ResponseUpdateCreditProfileDomain> =
        TaskPinImpl(
            task = {
                apiDigiPay.updateCreditProfile(
                    body = RequestUpdateCreditProfile(
                        name = parameter.name,
                        surname = parameter.surname,
                        gender = parameter.gender?.gender,
                        birthCertificate = parameter.birthCertificate,
                        postalCode = parameter.postalCode,
                        address = parameter.address,
                        birthDate = parameter.birthDate,
                        nationalCode = parameter.nationalCode,
                        iban = if (parameter.iban.isNotEmpty()) parameter.iban else null,
                        cityUid = if (parameter.cityUid.isNotEmpty()) parameter.cityUid else null,
                        provinceUid = if (parameter.provinceUid.isNotEmpty()) parameter.provinceUid else null
                    ),
                    providerId = parameter.fundProviderCodeDomain.toString(),
                    creditId = parameter.creditId
                )
                    .map { responseUpdateCreditProfile -> toUpdateResponseCreditProfileDomain(responseUpdateCreditProfile) }
                    .toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        )

    private fun toUpdateResponseCreditProfileDomain(responseUpdateCreditProfile: ResponseUpdateCreditProfile): ResponseUpdateCreditProfileDomain {
        return ResponseUpdateCreditProfileDomain(
            result = responseUpdateCreditProfile.result?.toDomain()
        )
    }
}
