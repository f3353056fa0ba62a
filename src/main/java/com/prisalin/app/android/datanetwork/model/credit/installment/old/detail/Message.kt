package com.prisalin.app.android.datanetwork.model.credit.installment.old.detail

import com.google.gson.annotations.SerializedName as b_2

/**
 * The color property is tied to the key "colorRange", not "color".
 */
data class Message(
	@field:b_2("fieldName")
	var fieldName: String? = null,
	@field:b_2("text")
	var text: String? = null,
	@field:b_2("colorRange")
	var color: List<Int>? = null)
