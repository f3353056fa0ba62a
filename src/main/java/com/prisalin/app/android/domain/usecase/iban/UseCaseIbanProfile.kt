package com.prisalin.app.android.domain.usecase.iban

import com.prisalin.app.android.domain.model.iban.ResponseIbanProfileDomain
import io.reactivex.Observable

/** The owners and the bank of an IBAN. */
abstract class UseCaseIbanProfile {
    abstract fun execute(parameter: String): Observable<ResponseIbanProfileDomain>
}
