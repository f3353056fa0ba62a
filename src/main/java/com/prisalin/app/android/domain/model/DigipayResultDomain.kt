/*
 * Pairs an integer result code with an optional phone number.
 */
package com.prisalin.app.android.domain.model

data class DigipayResultDomain(
    val resultCode: Int,
    val phoneNumber: String? = null,
)
