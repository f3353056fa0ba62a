/*
 * Bundles nullable payment and purchase codes, a user profile and an invoice flag.
 */
package com.prisalin.mini_domain.model.user

data class TacDomain(
    val paymentProductCode: Any? = null,
    val userDetail: ResponseUserProfileDomain? = null,
    val purchaseProductCode: Any? = null,
    val showCreateInvoice: Boolean? = null
)
