/*
 * Holds optional push notification and device ids for logout, both null by default.
 */
package com.prisalin.app.android.domain.model.logout

data class RequestLogoutDomain(
    val pushNotificationId: String? = null,
    val deviceId: String? = null
)
