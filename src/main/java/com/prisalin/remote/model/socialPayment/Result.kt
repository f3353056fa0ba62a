/*
 * Gson-mapped result with level, message, numeric status and title, each null when its JSON key is
 * absent.
 */
package com.prisalin.remote.model.socialPayment

import com.google.gson.annotations.SerializedName

data class Result (
	@SerializedName("level") var level : String? = null,
	@SerializedName("message") var message : String? = null,
	@SerializedName("status") var status : Int? = null,
	@SerializedName("title") var title : String? = null
)
