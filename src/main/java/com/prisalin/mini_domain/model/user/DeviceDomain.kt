/*
 * Holds client device details as immutable values, with defaults for every field.
 */
package com.prisalin.mini_domain.model.user

/**
 * deviceId and deviceModel default to the literal text "null", not a Kotlin null.
 */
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
