/*
 * Groups the fund provider code, credit ID and card version; it is a plain class, so it has no
 * value equality.
 */
package com.prisalin.app.android.domain.model.credit.upload

class RequestSubmitCreditUploadDomain(
    val fundProviderCode: Int,
    val creditId: String,
    val nationalCardVersion: NationCardType
)
