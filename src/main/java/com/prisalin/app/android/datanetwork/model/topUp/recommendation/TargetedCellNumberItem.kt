package com.prisalin.app.android.datanetwork.model.topUp.recommendation

import com.google.gson.annotations.SerializedName as b_2

/**
 * pinned is a nullable Boolean, so an absent value is null, neither true nor false.
 */
data class TargetedCellNumberItem(

	@field:b_2("id")
	var id: String? = null,

	@field:b_2("operator")
	var operator: Operator? = null,

	@field:b_2("cellNumber")
	var cellNumber: String? = null,

	@field:b_2("simType")
	var simType: Int? = null,

	@field:b_2("pinned")
	var pinned: Boolean? = null,

	@field:b_2("title")
	var title: String? = null
)
