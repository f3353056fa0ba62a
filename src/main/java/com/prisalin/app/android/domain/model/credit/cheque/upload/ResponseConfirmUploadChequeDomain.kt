/*
 * Response wrapper whose result is required and read-only, unlike the save-detail response.
 */
package com.prisalin.app.android.domain.model.credit.cheque.upload

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseConfirmUploadChequeDomain(
    val result: ResultDomain
)
