/*
 * Holds a read-only title, message and integer status; it is a separate type from the Result that
 * ResponseFeedbackCategory imports.
 */
package com.prisalin.app.android.datanetwork.model.tac

import com.google.gson.annotations.SerializedName

data class Result(

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
