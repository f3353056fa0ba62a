package com.prisalin.app.android.domain.usecase.user

import com.prisalin.app.android.domain.model.setting.ResponseUserProfileDomain
import io.reactivex.Observable

/** The profile of the user a phone number (typed, picked from the contacts or scanned) belongs to. */
abstract class ProfileInquiryUseCase {
    abstract fun inquire(parameter: String): Observable<ResponseUserProfileDomain>

    fun execute(parameter: String): Observable<ResponseUserProfileDomain> = inquire(parameter)
}
