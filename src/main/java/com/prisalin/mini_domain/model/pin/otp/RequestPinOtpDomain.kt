/*
 * Wraps one DeviceDomain as the only field of this request model.
 */
package com.prisalin.mini_domain.model.pin.otp

import com.prisalin.mini_domain.model.user.DeviceDomain

data class RequestPinOtpDomain(
    val device: DeviceDomain
)
