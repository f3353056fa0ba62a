package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class PayInfo(

	@field:b_2("trackingCode")
	var trackingCode: String? = null
)
