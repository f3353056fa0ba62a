/*
 * Gson model of one suggested cell number, with its id, a nested Operator, the number text, a
 * numeric SIM type, a pinned flag and a title.
 */
package com.prisalin.app.android.datanetwork.model.topUp.recommendation

import com.google.gson.annotations.SerializedName

data class TargetedCellNumberItem(

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("operator")
	var operator: Operator? = null,

	@field:SerializedName("cellNumber")
	var cellNumber: String? = null,

	@field:SerializedName("simType")
	var simType: Int? = null,

	@field:SerializedName("pinned")
	var pinned: Boolean? = null,

	@field:SerializedName("title")
	var title: String? = null
)
