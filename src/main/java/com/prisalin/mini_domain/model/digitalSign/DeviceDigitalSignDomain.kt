/*
 * Immutable pair of device manufacture and model strings, compared by value.
 */
package com.prisalin.mini_domain.model.digitalSign

data class DeviceDigitalSignDomain(
    val manufacture: String,
    val model: String
)
