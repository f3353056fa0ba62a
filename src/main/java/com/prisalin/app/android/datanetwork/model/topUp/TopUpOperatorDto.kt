package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers must null-check.
 */
data class TopUpOperatorDto(

	@field:b_2("imageId")
	var imageId: String? = null,

	@field:b_2("name")
	var name: String? = null,

	@field:b_2("description")
	var description: String? = null,

	@field:b_2("operatorId")
	var operatorId: String? = null
)
