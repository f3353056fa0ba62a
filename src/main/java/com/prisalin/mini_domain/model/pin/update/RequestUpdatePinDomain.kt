/*
 * The password is optional and defaults to null, so a no-argument instance is valid.
 */
package com.prisalin.mini_domain.model.pin.update

data class RequestUpdatePinDomain(
    val password: String? = null,
)
