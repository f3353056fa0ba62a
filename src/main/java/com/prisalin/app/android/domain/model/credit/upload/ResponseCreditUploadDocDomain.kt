/*
 * Pairs a nullable result with an image ID that defaults to null.
 */
package com.prisalin.app.android.domain.model.credit.upload

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditUploadDocDomain(
    val result: ResultDomain?,
    val imageId: String? = null
)
