/*
 * Holds a tacInfo section as an enabled flag, title and url, all non-null.
 */
package com.prisalin.mini_domain.model.user

data class ResponseCardTacInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val url: String
)
