/*
 * Immutable bank record: code and imageId default to null and cardPrefixes to an empty list, but
 * providerImages has no default and may be null.
 */
package com.prisalin.app.android.domain.model.card.add

data class BanksItemDomain(
    val uid: String,
    val code: String? = null,
    val imageId: String? = null,
    val name: String,
    val xferCert: String,
    val providerImages: List<String>?,
    val profileCert: String,
    val cardPrefixes: List<String> = emptyList()
)
