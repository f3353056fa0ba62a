/*
 * Holds device, operating system, app and push-token details as one immutable value.
 */
package com.prisalin.app.android.domain.model

data class DeviceDomain(
    val osName: String = "ANDROID",
    val deviceId: String = "null",
    val deviceModel: String = "null",
    val manufacture: String? = null,
    val appVersion: String? = null,
    val osVersion: String? = null,
    val displaySize: String? = null,
    val fireBaseToken: String = ""

)
