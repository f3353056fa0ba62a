/*
 * Holds one owner's first and last name for an IBAN profile.
 */
package com.prisalin.app.android.domain.model.iban

data class OwnersInfoItemDomain(
    val firstName: String,
    val lastName: String,
)
