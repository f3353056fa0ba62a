/*
 * Pairs optional error texts for a national code and a phone number.
 */
package com.prisalin.app.android.domain.model.setting

data class ResponseErrorMessage(
    val nationalCodeError: String?,
    val phoneNumberError: String?
)
