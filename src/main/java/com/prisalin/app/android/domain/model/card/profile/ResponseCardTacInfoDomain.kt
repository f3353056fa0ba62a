/*
 * Holds an enabled flag with a title and url, none nullable.
 */
package com.prisalin.app.android.domain.model.card.profile

data class ResponseCardTacInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val url: String,
)
