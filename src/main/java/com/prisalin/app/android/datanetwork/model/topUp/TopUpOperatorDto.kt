/*
 * Gson model of a top-up operator, mapping the imageId, name, description and operatorId JSON keys
 * onto nullable strings.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

data class TopUpOperatorDto(

	@field:SerializedName("imageId")
	var imageId: String? = null,

	@field:SerializedName("name")
	var name: String? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("operatorId")
	var operatorId: String? = null
)
