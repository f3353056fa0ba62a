package com.prisalin.app.android.datanetwork.model.topUp.recommendation

import com.google.gson.annotations.SerializedName as b_2

/**
 * colorRange defaults to null, not an empty list, so check before iterating.
 */
data class Operator(

	@field:b_2("imageId")
	var imageId: String? = null,

	@field:b_2("colorRange")
	var colorRange: List<Int>? = null,

	@field:b_2("operator")
	var operator: Int? = null
)
