/*
 * Immutable domain value that groups a result, a list of credit error messages and an error
 * dialog.
 */
package com.prisalin.app.android.domain.model.credit.registration

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponsePreCreditRegistrationErrorDomain(
    val result: ResultDomain,
    val messages: List<CreditErrorMessagesDomain>,
    val dialog: ErrorDialogDomain
)
