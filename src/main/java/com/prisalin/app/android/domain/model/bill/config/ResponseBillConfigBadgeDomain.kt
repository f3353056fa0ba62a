/*
 * Holds a badge's value and message with its text, background and border colours as strings.
 */
package com.prisalin.app.android.domain.model.bill.config

data class ResponseBillConfigBadgeDomain(
    val value: String,
    val textColor: String,
    val backgroundColor: String,
    val borderColor: String,
    val message: String
)
