/*
 * Fetches the wallet profile for the given parameter and turns the network response into a domain
 * profile. The API call is wrapped in a lambda and handed to TaskPinImpl together with
 * useCasePinResultStream. The stream returned by execute() is then mapped through
 * UserDetailMapper, which also receives imageUrl.
 */
package com.prisalin.app.android.domain.usecase.user

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.setting.ResponseUserProfile
import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.mapper.domain.UserDetailMapper

import io.reactivex.functions.Function
import io.reactivex.Observable

class UseCaseProfileInquiryImpl constructor(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : ProfileInquiryUseCase() {

    override fun inquire(parameter: String): Observable<ResponseUserProfileDomain> {
        // A domain object is built only when userDetail is present and UserDetailMapper returns
        // non-null. The result field is optional: it goes through ResultMapper when present and is
        // passed on as null otherwise.
        return TaskPinImpl({ apiDigiPay.walletProfile(parameter).toObservable() }, useCasePinResultStream)
                .execute()
                .map(
                        Function { it: ResponseUserProfile ->
                            it.userDetail?.let { userDetailRemote ->
                                UserDetailMapper.toDomain(userDetailRemote, imageUrl)?.let { userDetailDomain ->
                                    ResponseUserProfileDomain(it.result?.let { ResultMapper.toDomain(it) }, userDetailDomain)
                                }
                            }
                        }
                )
    }
}
