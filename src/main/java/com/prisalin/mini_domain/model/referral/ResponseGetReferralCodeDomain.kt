/*
 * Holds a referral-code response: status, title, message, image id, link and content texts, all
 * required and non-null.
 */
package com.prisalin.mini_domain.model.referral

data class ResponseGetReferralCodeDomain(
    val title: String,
    val message: String,
    val status: Int,
    val imageId: String,
    val url: String,
    val content: String,
    val topContent: String,
    val bottomContent: String
)
