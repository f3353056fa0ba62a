/*
 * Request body that pairs a certFile string with a pan; neither field may be null.
 */
package com.prisalin.app.android.domain.model.card.profile

data class RequestBodyCardProfileDomain(
    val certFile: String,
    val pan: String
)
