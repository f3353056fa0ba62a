/*
 * Gson-mapped message that holds a field name, some text and a list of integers.
 */
package com.prisalin.app.android.datanetwork.model.credit.installment.old.detail

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the color property from the JSON key colorRange.
 */
data class Message(
	@field:SerializedName("fieldName")
	var fieldName: String? = null,
	@field:SerializedName("text")
	var text: String? = null,
	@field:SerializedName("colorRange")
	var color: List<Int>? = null)
