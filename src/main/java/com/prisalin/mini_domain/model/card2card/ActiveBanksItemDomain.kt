/*
 * Holds one active bank's identity, name, certificate strings, optional images and card prefixes,
 * which default to empty.
 */
package com.prisalin.mini_domain.model.card2card

data class ActiveBanksItemDomain(
    val uid: String,
    val code: String? = null,
    val imageId: String? = null,/* img id */
    val name: String,

    val xferCert: String,
    val providerImages: List<String>?,
    val profileCert: String,
    val cardPrefixes: List<String> = emptyList()
)
