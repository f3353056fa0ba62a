/*
 * Holds redirect text, path, method and data, each of which may be null.
 */
package com.prisalin.mini_domain.model.paymentDetail

data class RedirectDetailDomain(
    val text: String?,
    val path: String?,
    val method: RedirectDetailsMethod?,
    val data: String?
)
