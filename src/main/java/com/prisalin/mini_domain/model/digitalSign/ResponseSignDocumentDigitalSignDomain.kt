/*
 * Immutable holder for a single non-null signDate string, kept as text.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseSignDocumentDigitalSignDomain(
    val signDate: String
)
