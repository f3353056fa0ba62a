/*
 * Immutable pair of non-null strings: a URL and its expiration date, kept as text.
 */
package com.prisalin.mini_domain.model.digitalSign

data class SignatureDigitalSignDomain(
    val url: String,
    val expirationDate: String
)
