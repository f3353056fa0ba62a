/*
 * Bundles the app version, device details and an optional push token, which defaults to null, for
 * an accept request.
 */
package com.prisalin.mini_domain.model.tac

import com.prisalin.mini_domain.model.user.DeviceDomain

data class RequestTacAcceptDomain(
    val appVersion: String,
    val pushNotifToken: String? = null,
    val device: DeviceDomain
)
