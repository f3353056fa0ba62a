/*
 * Gson model of an operator in a recommendation, with an image id, a colorRange list of integers
 * and a numeric operator code.
 */
package com.prisalin.app.android.datanetwork.model.topUp.recommendation

import com.google.gson.annotations.SerializedName

data class Operator(

	@field:SerializedName("imageId")
	var imageId: String? = null,

	@field:SerializedName("colorRange")
	var colorRange: List<Int>? = null,

	@field:SerializedName("operator")
	var operator: Int? = null
)
