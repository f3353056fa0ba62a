package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * chargePackages starts empty rather than null, yet its individual entries may still be null.
 */
data class TopUpInfosItem(

	@field:b_2("subDescription")
	var subDescription: String? = null,

	@field:b_2("chargeType")
	var chargeType: Int? = null,

	@field:b_2("description")
	var description: String? = null,

	@field:b_2("variantAvailable")
	var variantAvailable: Boolean? = null,

	@field:b_2("chargePackages")
	var chargePackages: List<ChargePackagesItem?> = listOf()
)
