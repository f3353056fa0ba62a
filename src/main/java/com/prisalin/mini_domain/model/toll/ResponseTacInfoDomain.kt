/*
 * Read-only holder of a title, a url and an isEnable flag.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseTacInfoDomain(
    val isEnable: Boolean,
    val title: String,
    val url: String
)
