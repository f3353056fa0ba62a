/*
 * Maps a credit-registration network response to its domain form for use as an RxJava map
 * function, converting the result through ResultMapper.
 */
package com.prisalin.app.android.domain.usecase.credit.registration

import com.prisalin.app.android.datanetwork.model.credit.registration.ResponseCreditRegistration
import com.prisalin.app.android.domain.model.credit.registration.ResponseCreditRegistrationDomain
import com.prisalin.app.android.mapper.domain.ResultMapper
import io.reactivex.functions.Function

internal object CreditRegistrationMapper : Function<ResponseCreditRegistration, ResponseCreditRegistrationDomain> {
    override fun apply(t: ResponseCreditRegistration): ResponseCreditRegistrationDomain {
        // Unlike the category mapper, a missing result stays null instead of getting a default,
        // and volunteersNumber is copied as it is.
        return ResponseCreditRegistrationDomain(
                result = t.result?.let { ResultMapper.toResultDomain(it) },
                volunteersNumber = t.volunteersNumber
        )
    }
}
