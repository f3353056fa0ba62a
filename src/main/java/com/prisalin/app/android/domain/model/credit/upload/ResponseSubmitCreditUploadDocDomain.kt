/*
 * Wraps a single non-null ResultDomain as the submit response.
 */
package com.prisalin.app.android.domain.model.credit.upload

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseSubmitCreditUploadDocDomain(
    val result: ResultDomain
)
