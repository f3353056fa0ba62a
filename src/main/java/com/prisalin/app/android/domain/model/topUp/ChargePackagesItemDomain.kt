/*
 * Describes one charge package: amount, display texts, optional cell number, selection and default
 * flags, and attached info entries.
 */
package com.prisalin.app.android.domain.model.topUp

data class ChargePackagesItemDomain(
    val message: String,
    val amount: Int,
    val amountDescription: String ?= null,
    val description: String ?= null,
    val cellNumber: String ?= null,
    val isSelect: Boolean = false,
    val isDefault: Boolean,
    val info: List<TopUpInfoAmazingPackageDomain>
)
