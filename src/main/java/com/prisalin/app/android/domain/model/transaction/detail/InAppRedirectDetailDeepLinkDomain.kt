/*
 * Describes an in-app redirect whose text, path, method and data may each be null.
 */
package com.prisalin.app.android.domain.model.transaction.detail

data class InAppRedirectDetailDeepLinkDomain(
    val text: String?,
    val path: String?,
    val method: Int?,
    val data: String?
)
