/*
 * One onboarding page read by Gson: an image id, a title, body content, and an order number.
 */
package com.prisalin.app.android.datanetwork.model.credit.onBoarding

import com.google.gson.annotations.SerializedName

/**
 * order is a nullable Int, so a page sent without it carries null.
 */
data class OnBoardingPage(

		@field:SerializedName("imageId")
		var imageId: String? = null,

		@field:SerializedName("title")
		var title: String? = null,

		@field:SerializedName("content")
		var content: String? = null,

		@field:SerializedName("order")
		var order: Int? = null
)
