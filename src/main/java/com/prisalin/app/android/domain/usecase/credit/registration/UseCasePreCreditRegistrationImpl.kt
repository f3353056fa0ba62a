/*
 * Sends a pre-registration request for a credit plan through ApiDigiPay and turns the reply into a
 * domain object. execute copies the national code, plan, group and birth date from the domain
 * request into the network request. It builds the call in a lambda that it hands to TaskPinImpl
 * together with useCasePinResultStream. Each reply passes through mapPreCreditResponse, and
 * baseCreditUrl is set once at construction and prefixes every returned url.
 */
package com.prisalin.app.android.domain.usecase.credit.registration

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.registration.Messages
import com.prisalin.app.android.datanetwork.model.credit.registration.RequestPreCreditRegistration
import com.prisalin.app.android.datanetwork.model.credit.registration.ResponsePreCreditRegistration
import com.prisalin.app.android.domain.model.credit.inquiry.state.VolunteerStateDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditErrorMessagesDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.registration.RequestPreCreditRegistrationDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import registration.UseCasePreCreditRegistration
import io.reactivex.Observable

class UseCasePreCreditRegistrationImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
    private val baseCreditUrl: String
) : UseCasePreCreditRegistration() {

    override fun execute(parameter: RequestPreCreditRegistrationDomain): Observable<ResponsePreCreditRegistrationDomain> {
        return TaskPinImpl<ResponsePreCreditRegistrationDomain>(
            task = {
                apiDigiPay.volunteersPreRegistration(
                    requestPreCreditRegistration = RequestPreCreditRegistration(
                        nationalCode = parameter.nationalCode,
                        planId = parameter.planId,
                        groupId = parameter.groupId,
                        birthDate = parameter.birthDate
                    )
                ).map { mapPreCreditResponse(it) }.toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        )
    }

    /**
     * Fills each missing field with a fixed default so later code need not check for null:
     * creditId becomes "", messages becomes an empty list, state is looked up from -1 and
     * fundProviderCode becomes -1.
     */
    private fun mapPreCreditResponse(it: ResponsePreCreditRegistration): ResponsePreCreditRegistrationDomain {
        return ResponsePreCreditRegistrationDomain(
            creditId = it.creditId ?: "",
            messages = it.messages?.map { messages: Messages ->
                CreditErrorMessagesDomain(
                    fieldName = CreditRegistrationFormEnum.fieldOf(messages.fieldName ?: ""),
                    text = messages.text ?: "",
                    colorRange = messages.colorRange ?: listOf()
                )
            } ?: listOf(),
            url = baseCreditUrl + it.url,
            state = VolunteerStateDomain.stateOf(it.state ?: -1),
            fundProviderCode = it.fundProviderCode ?: -1
        )
    }
}
