/*
 * Holds one receipt row: a title, an amount kept as a string, and a bold flag.
 */
package com.prisalin.app.android.domain.model.credit.nationalCode

data class ReceiptDomain(
    val title: String,
    val amount: String,
    val bold: Boolean
)
