/*
 * Request pairing a device id to revoke with an integer position.
 */
package com.prisalin.mini_domain.model.tokenRevocation

data class RequestRevokeDomain(
        var deviceId: String,
        var position: Int
)
