/*
 * Immutable device identifier paired with a flag saying whether a key exists.
 */
package com.prisalin.mini_domain.model.digitalSign

data class RequestConfigDigitalSignDomain(
    val deviceId: String,
    val keyExist: Boolean
)
