/*
 * Gson model of one top-up group, with its description texts, a numeric charge type, a variant
 * flag and its charge packages.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

/**
 * A missing chargePackages key leaves an empty list, and its elements may still be null.
 */
data class TopUpInfosItem(

	@field:SerializedName("subDescription")
	var subDescription: String? = null,

	@field:SerializedName("chargeType")
	var chargeType: Int? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("variantAvailable")
	var variantAvailable: Boolean? = null,

	@field:SerializedName("chargePackages")
	var chargePackages: List<ChargePackagesItem?> = listOf()
)
