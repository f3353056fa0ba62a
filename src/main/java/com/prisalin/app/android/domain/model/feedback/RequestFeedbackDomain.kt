/*
 * Holds the app version, the feedback text, and optional device and category details for one
 * feedback request.
 */
package com.prisalin.app.android.domain.model.feedback

data class RequestFeedbackDomain(
    val versionName: String,
    val versionCode: String,
    val idfa: String?,
    val content: String,
    val pushNotifToken: String?,
    val categoryId: Int?
)
