/*
 * Holds page and size for the charity home request, both typed as String.
 */
package com.prisalin.mini_domain.model.charity

data class RequestCharityHomeDomain(
        val page: String,
        val size: String
)
