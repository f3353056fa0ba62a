/*
 * Bundles the inputs of a login request: credentials, device details and feature items.
 */
package com.prisalin.app.android.domain.model.security.login

import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain

/**
 * Every field defaults to null, so any part of the request may be left out.
 */
data class RequestLoginDomain(
    val features: List<FeatureItemsDomain>? = null,
    val password: String? = null,
    val username: String? = null,
    val device: DeviceDomain? = null

)
