/*
 * Holds an enable flag with title and url strings, all of them non-null.
 */
package com.prisalin.app.android.domain.model.toll

data class ResponseCongestionTacInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val url: String
)
