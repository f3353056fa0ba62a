/*
 * Bundles a credit ID, fund provider code, step tag and file to upload.
 */
package com.prisalin.app.android.domain.model.credit.upload

import java.io.File

data class RequestCreditUploadDocDomain(
    val creditId: String,
    val fundProviderCodeDomain: Int,
    val stepTag: Int,
    val file: File
)
