/*
 * Every field of this check outcome is required except index, which defaults to null.
 */
package com.prisalin.app.android.domain.model.card

data class ResponseCheckSourceCardsDomain(
    val status: CardVerificationStatus,
    val description: String,
    val nationalDescription: String,
    val cert: String,
    val index: String? = null
)
