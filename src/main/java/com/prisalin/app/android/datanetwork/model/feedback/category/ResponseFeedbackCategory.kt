/*
 * Pairs a Result with a list of CategoriesItem, read from the keys result and categories, both
 * null when missing.
 */
package com.prisalin.app.android.datanetwork.model.feedback.category

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseFeedbackCategory(

	@field:SerializedName("result")
	var result: Result? = null,

	@field:SerializedName("categories")
	var categories: List<CategoriesItem>? = null
)
