/*
 * Submits a credit registration. The volunteer details from the domain request are copied into a
 * network RequestCreditRegistration and sent through ApiDigiPay inside a TaskPinImpl, whose
 * pre-action is the PIN result stream. CreditRegistrationMapper turns the reply into the domain
 * response, and the task is passed through K0() before it is returned.
 */
package com.prisalin.app.android.domain.usecase.credit.registration

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.credit.registration.RequestCreditRegistration
import com.prisalin.app.android.datanetwork.model.credit.registration.Volunteer
import com.prisalin.app.android.domain.model.credit.registration.RequestCreditRegistrationDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponseCreditRegistrationDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCreditRegistrationImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : CreditRegistrationUseCaseBase() {
    /**
     * If volunteerDomain is null, every Volunteer field is null, so a request with an empty
     * volunteer is still sent and the call is not skipped.
     */
    override fun execute(parameter: RequestCreditRegistrationDomain): Observable<ResponseCreditRegistrationDomain> {
        // The request is built inside the action lambda, so the fields of parameter are read only
        // when that lambda is invoked, not when execute is called.
        return TaskPinImpl(
                action = {
                    apiDigiPay.creditRegistration(
                            requestCreditRegistration = RequestCreditRegistration(
                                    volunteerModel = Volunteer(
                                            initiative = parameter.volunteerDomain?.initiative,
                                            bankCodes = parameter.volunteerDomain?.bankCodes,
                                            organization = parameter.volunteerDomain?.organization,
                                            fullName = parameter.volunteerDomain?.fullName,
                                            email = parameter.volunteerDomain?.email,
                                            cellNumber = parameter.volunteerDomain?.cellNumber
                                    )
                            )
                    ).map(CreditRegistrationMapper).toObservable()
                },
                preAction = useCasePinResultStream
        ).K0()
    }

}
