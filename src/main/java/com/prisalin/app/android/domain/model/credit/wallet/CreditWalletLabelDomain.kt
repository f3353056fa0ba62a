/*
 * Holds a label's text and its background colour, kept as a string.
 */
package com.prisalin.app.android.domain.model.credit.wallet

data class CreditWalletLabelDomain(
        val value: String,
        val backgroundColor: String
)
