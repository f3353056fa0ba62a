/*
 * Holds login request fields. Each field is nullable and defaults to null, so callers may pass
 * only some of them.
 */
package com.prisalin.mini_domain.model.security

import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain
import com.prisalin.mini_domain.model.user.DeviceDomain

data class RequestSecurityLoginDomain(
    val features: List<FeatureItemsDomain>? = null,
    val password: String? = null,
    val username: String? = null,
    val device: DeviceDomain? = null
)
