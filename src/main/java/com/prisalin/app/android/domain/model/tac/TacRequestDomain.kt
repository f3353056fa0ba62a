/*
 * Carries app version, device and a push token; only the token may be null.
 */
package com.prisalin.app.android.domain.model.tac

import com.prisalin.app.android.domain.model.DeviceDomain

data class TacRequestDomain(
        val appVersion: String,
        val pushNotifToken: String?,
        val device: DeviceDomain
)
