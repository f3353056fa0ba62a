/*
 * Carries a user's details returned for a link, with an optional derived display name.
 */
package com.prisalin.mini_domain.model.socialPayment

/**
 * userInfo defaults to "Ann Lee" for name Ann and surname Lee, and to null if either is null.
 */
data class ResponseSocialPaymentGetUserInfoByLinkDomain(
    val userId: String,
    val name: String?,
    val surname: String?,
    val cellNumber: String,
    val imageId: String?,
    val active: Boolean,
    val userInfo: String? = if (name == null || surname == null) null else "${name} ${surname}"
)
