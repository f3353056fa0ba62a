/*
 * Updates the user's profile. The fields of the domain request are copied into a RequestProfile
 * and sent through ApiDigiPay inside a TaskPinImpl, with the PIN result stream as pre-action. The
 * output of K0() is then mapped to a ResponseUserProfileDomain, which differs from the
 * registration use case, where mapping happens inside the action. The injected imageUrl is
 * prefixed to the returned image id to build the domain image reference.
 */
package com.prisalin.app.android.domain.usecase.profile

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.setting.RequestProfile
import com.prisalin.app.android.datanetwork.model.setting.ResponseUserProfile
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.setting.PhoneDomain
import com.prisalin.app.android.domain.model.setting.RequestUserProfileUpdateDomain
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * imageUrl is joined to image ids by plain string concatenation, so any separator must already be
 * part of it.
 */
class UseCaseProfileUpdateImpl(
    private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: PinResultStream
) : ProfileUpdateUseCaseBase() {

    override fun execute(parameter: RequestUserProfileUpdateDomain): Observable<ResponseUserProfileDomain> {
        // parameter.phoneNumber fills the request's phone field, and every other field is copied
        // to the field of the same name.
        return TaskPinImpl(
            action = {
                apiDigiPay.updateProfile(
                    RequestProfile(
                        name = parameter.name,
                        surname = parameter.surname,
                        email = parameter.email,
                        nationalCode = parameter.nationalCode,
                        birthDate = parameter.birthDate,
                        phone = parameter.phoneNumber,
                        gender = parameter.gender,
                        address = parameter.address,
                        birthCertificate = parameter.birthCertificate,
                        postalCode = parameter.postalCode)
                ).toObservable()
            }, preAction = useCasePinResultStream
        ).K0().map(object : Function<ResponseUserProfile, ResponseUserProfileDomain> {
            // A missing result still yields a ResultDomain, with null title, message and status. A
            // missing userDetail leaves most fields null and still creates a PhoneDomain holding
            // nulls. userId is the exception: it must be present, because the non-null assertion
            // throws a NullPointerException, which surfaces as an error on the stream. cellNumber
            // falls back to an empty string.
            override fun apply(it: ResponseUserProfile): ResponseUserProfileDomain {
                // For example, an imageId of "abc" with imageUrl "u/" becomes "u/abc". A null or
                // empty id gives null, not the bare prefix. email is taken from the nested email
                // object's own email field.
                return ResponseUserProfileDomain(ResultDomain(it.result?.title, it.result?.message, it.result?.status),
                        UserDetailDomain(
                                nationalCode = it.userDetail?.nationalCode,
                                imageId = if (it.userDetail?.imageId.isNullOrEmpty()) null else imageUrl + it.userDetail?.imageId,
                                requireAdditionalInfo = it.userDetail?.requireAdditionalInfo,
                                phone = PhoneDomain(it.userDetail?.phone?.number,
                                        it.userDetail?.phone?.status),
                                level = it.userDetail?.level,
                                surname = it.userDetail?.surname,
                                name = it.userDetail?.name,
                                active = it.userDetail?.active,
                                userId = it.userDetail?.userId!!,
                                email = it.userDetail?.email?.email,
                                cellNumber = it.userDetail?.cellNumber ?: "",
                                birthDate = it.userDetail?.birthDate,
                                gender = it.userDetail?.gender,
                                providedUserName = it.userDetail?.providedUserName,
                                address = it.userDetail?.address,
                                birthCertificate = it.userDetail?.birthCertificate,
                                postalCode = it.userDetail?.postalCode))
            }
        })
    }
}
