/*
 * Pairs a title with a url, all as non-null strings.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseDetailConfigDomain (
    val title: String,
    val url: String
)
