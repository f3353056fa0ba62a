/*
 * Carries an OTP's timestamp, card index and validity duration together.
 */
package com.prisalin.mini_domain.model.cardToCard

data class CardToCardOtpInformationDomain(
    val timeStamp: String,
    val cardIndex: String,
    val validityDuration: Long
)
