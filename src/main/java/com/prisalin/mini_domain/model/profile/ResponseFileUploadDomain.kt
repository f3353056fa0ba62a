/*
 * Pairs a file ID with a file URL; both are required non-null strings.
 */
package com.prisalin.mini_domain.model.profile

data class ResponseFileUploadDomain (
    val fileId: String,
    val fileUrl: String
)
