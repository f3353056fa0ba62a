/*
 * Pairs a phone number with an integer status; both are optional and null by default.
 */
package com.prisalin.app.android.domain.model.setting

data class PhoneDomain(
    val number: String? = null,
    val status: Int? = null

)
