/*
 * Logout request carrying nullable push notification and device identifiers.
 */
package com.prisalin.mini_domain.model.settings.logout

data class RequestLogoutDomain(
    val pushNotificationId: String?,
    val deviceId: String?
)
