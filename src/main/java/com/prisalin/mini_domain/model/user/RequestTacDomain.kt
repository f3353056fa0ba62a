/*
 * Pairs an app version and a nullable push token with a DeviceDomain, which has its own appVersion
 * and fireBaseToken fields.
 */
package com.prisalin.mini_domain.model.user

data class RequestTacDomain(
    val appVersion: String,
    val pushNotifToken: String?,
    val device: DeviceDomain
)
