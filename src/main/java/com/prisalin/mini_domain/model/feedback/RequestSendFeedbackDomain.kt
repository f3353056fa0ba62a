/*
 * Carries one feedback submission: version name and code, content text, optional identifier and
 * push token defaulting to null, and a nullable category id.
 */
package com.prisalin.mini_domain.model.feedback

data class RequestSendFeedbackDomain(
    val versionName: String,
    val versionCode: String,
    val idfa: String?= null,
    val content: String,
    val pushNotifToken: String? = null,
    val categoryId: Int?
)
