/*
 * Fetches the credit profile from ApiDigiPay and converts the network response into
 * ResponseCreditProfileDomain. _execute wraps a deferred task lambda in TaskPinImpl together with
 * the Pin result stream. When TaskPinImpl runs that lambda, it calls creditProfile, maps the reply
 * through toResponseCreditProfileDomain and converts the result with toObservable. The mapper
 * replaces missing values with defaults, so only result and birthday can come out null. The
 * per-field value and editable flags come from a separate list of named entries.
 */
package com.prisalin.app.android.domain.usecase.credit.profile

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.profile.ResponseCreditProfile
import com.prisalin.app.android.domain.model.credit.profile.GenderCreditDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditFieldDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import ri.UseCaseCreditProfile
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.toDomain

/**
 * Both constructor values are handed on unchanged: apiDigiPay is used inside the task lambda, and
 * useCasePinResultStream goes to each new TaskPinImpl built by _execute.
 */
class UseCaseCreditProfileImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseCreditProfile() {
    /**
     * The parameter is Unit because the request carries no input. Building the TaskPinImpl does
     * not call the API. The creditProfile call happens only when the task lambda is invoked, and
     * the mapping runs on each value that call emits.
     */
    override fun _execute(parameter: Unit): Observable<ResponseCreditProfileDomain> =
        TaskPinImpl(
            task = {
                apiDigiPay.creditProfile()
                    .map { responseCreditProfile -> toResponseCreditProfileDomain(responseCreditProfile) }
                    .toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        )

    private fun toResponseCreditProfileDomain(
        responseCreditProfile: ResponseCreditProfile
    ): ResponseCreditProfileDomain {
        // Each *Field entry is looked up by exact name in fields, and the first match wins if a
        // name repeats. If fields is null or has no entry with that name, the value is "" and
        // editable is true. For example, fields = [{name "iban", value "X", editable false}] gives
        // ibanField ("X", false) and nameField ("", true). The *Field entries do not depend on the
        // top-level properties: nameField ignores name.
        return ResponseCreditProfileDomain(
            result = responseCreditProfile.result?.toDomain(),
            name = responseCreditProfile.name.orEmpty(),
            surname = responseCreditProfile.surname.orEmpty(),
            cellNumber = responseCreditProfile.cellNumber.orEmpty(),
            nationalCode = responseCreditProfile.nationalCode.orEmpty(),
            gender = GenderCreditDomain.genderOf(responseCreditProfile.gender ?: 0),
            birthCertificate = responseCreditProfile.birthCertificate.orEmpty(),
            postalCode = responseCreditProfile.postalCode.orEmpty(),
            city = responseCreditProfile.cityName.orEmpty(),
            address = responseCreditProfile.address.orEmpty(),
            balance = responseCreditProfile.balance ?: 0,
            fundProviderId = responseCreditProfile.fundProviderId.orEmpty(),
            iban = responseCreditProfile.iban.orEmpty(),
            expirationTime = responseCreditProfile.expirationTime ?: 0,
            residenceAddress = responseCreditProfile.residenceAddress.orEmpty(),
            score = responseCreditProfile.score ?: 0,
            birthday = responseCreditProfile.birthDate,
            cityName = responseCreditProfile.cityName.orEmpty(),
            cityUid = responseCreditProfile.cityUid.orEmpty(),
            provinceName = responseCreditProfile.provinceName.orEmpty(),
            provinceUid = responseCreditProfile.provinceUid.orEmpty(),
            nameField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "name" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "name" }?.editable ?: true
            ),
            surnameField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "surname" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "surname" }?.editable ?: true
            ),
            nationalCodeField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "nationalCode" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "nationalCode" }?.editable ?: true
            ),
            birthCertificateField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "birthCertificate" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "birthCertificate" }?.editable
                    ?: true
            ),
            genderField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "gender" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "gender" }?.editable ?: true
            ),
            postalCodeField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "postalCode" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "postalCode" }?.editable ?: true
            ),
            addressField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "address" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "address" }?.editable ?: true
            ),
            ibanField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "iban" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "iban" }?.editable ?: true
            ),
            birthDateField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "birthDate" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "birthDate" }?.editable ?: true
            ),
            cityField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "city" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "city" }?.editable ?: true
            ),
            cityUidField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "cityUid" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "cityUid" }?.editable ?: true
            ),
            provinceField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "province" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "province" }?.editable ?: true
            ),
            provinceUidField = CreditFieldDomain(
                value = responseCreditProfile.fields?.firstOrNull { it.name == "provinceUid" }?.value.orEmpty(),
                editable = responseCreditProfile.fields?.firstOrNull { it.name == "provinceUid" }?.editable ?: true
            )
        )
    }
}
