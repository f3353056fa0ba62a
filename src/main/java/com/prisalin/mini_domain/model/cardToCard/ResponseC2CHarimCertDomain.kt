/*
 * All three fields default to null, so callers may pass any subset.
 */
package com.prisalin.mini_domain.model.cardToCard

data class ResponseC2CHarimCertDomain(
    val certFile: String? = null,
    val certFileName: String? = null,
    val harimTimeout: Long? = null
)
