/*
 * Value model of a bank, returned as a ResponseDomain, with certificates and images; cardPrefixes
 * is empty when not passed.
 */
package com.prisalin.mini_domain.model.cashOut

import base.ResponseDomain

data class ResponseGetBanksItemDomain(
    val uid: String,
    val code: String,
    val imageId: String,
    val name: String,
    val xferCert: String,
    val providerImages: List<String>,
    val profileCert: String,
    val cardPrefixes: List<String> = emptyList()
) : ResponseDomain
