/*
 * Fetches the user profile through ApiDigiPay and turns it into domain objects. execute runs the
 * profile call inside TaskPinImpl along with the PIN result stream. It then maps each response
 * into a ResponseUserProfileDomain, building UserDetailDomain and PhoneDomain from the raw detail
 * and putting the injected base URL in front of the image id.
 */
package com.prisalin.app.android.domain.usecase

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.setting.PhoneDomain
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.domain.usecase.PinResultStream
import topup.TopUpUserPhoneHolder
import io.reactivex.Observable

class UseCaseProfileUserImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : TopUpUserPhoneHolder() {

    /**
     * Each call builds a new TaskPinImpl, and toObservable adapts the API call because TaskPinImpl
     * takes a function returning an Observable.
     */
    override fun execute(parameter: Unit): Observable<ResponseUserProfileDomain> =
        TaskPinImpl({ apiDigiPay.profile().toObservable() }, useCasePinResultStream)
            .execute()
            .map { response ->
                response.run {
                    // A null result stays null, but a missing userDetail, userId or cellNumber
                    // hits a !! and throws, which map delivers as onError. The image URL is plain
                    // concatenation: base img/ with id 42 gives img/42.
                    ResponseUserProfileDomain(
                        result?.let { result ->
                            ResultMapper.toResultDomain(result)
                        }, userDetail?.let { userDetailNonNull ->
                            UserDetailDomain(
                                userDetailNonNull.nationalCode,
                                imageUrl.plus(userDetailNonNull.imageId),
                                userDetailNonNull.requireAdditionalInfo,
                                userDetailNonNull.phone.let {
                                    // A missing phone still yields a PhoneDomain with null number
                                    // and status, never a null field.
                                    PhoneDomain(it?.number, it?.status)
                                },
                                userDetailNonNull.level,
                                userDetailNonNull.surname,
                                userDetailNonNull.name,
                                userDetailNonNull.active,
                                userDetailNonNull.userId!!,
                                userDetailNonNull.email?.email,
                                userDetailNonNull.cellNumber!!,
                                userDetailNonNull.birthDate,
                                userDetailNonNull.gender,
                                userDetailNonNull.providedUserName,
                                userDetailNonNull.address,
                                userDetailNonNull.birthCertificate,
                                userDetailNonNull.postalCode
                            )
                        }!!
                    )
                }

            }
}
