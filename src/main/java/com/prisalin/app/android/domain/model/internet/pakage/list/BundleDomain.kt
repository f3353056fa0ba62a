/*
 * Holds the internet packages for one SIM type. Both fields can be null.
 */
package com.prisalin.app.android.domain.model.internet.pakage.list

import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType

/**
 * This is not a data class, so equals compares references.
 */
class BundleDomain(
    val type: SimType?,
    val internetPackages: List<InternetPackageDomain>?
)
