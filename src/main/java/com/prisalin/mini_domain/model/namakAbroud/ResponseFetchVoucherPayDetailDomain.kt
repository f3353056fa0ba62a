/*
 * Holds one payDescription string alongside a list of detail strings.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseFetchVoucherPayDetailDomain (
    val payDescription: String,
    val details: List<String>
)
