/*
 * Holds a nullable ResultDomain and a volunteersNumber string; both are mutable and default to
 * null.
 */
package com.prisalin.app.android.domain.model.credit.registration

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditRegistrationDomain(var result: ResultDomain? = null, var volunteersNumber : String? = null)
