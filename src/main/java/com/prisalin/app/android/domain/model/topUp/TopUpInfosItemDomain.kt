/*
 * Describes one top-up info entry; both descriptions and the package list have defaults, so
 * callers may omit them.
 */
package com.prisalin.app.android.domain.model.topUp

data class TopUpInfosItemDomain(
    val subDescription: String? = null,
    val chargeType: Int,
    val description: String? = null,
    val variantAvailable: Boolean,
    val chargePackageDomains: List<ChargePackagesItemDomain> = listOf()
)
