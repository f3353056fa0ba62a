/*
 * Holds the texts of a cancel prompt that Gson reads from JSON. Every field is nullable and
 * defaults to null, so missing keys stay null.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * Gson reads descriptionColor as a JSON number into an Int. A numeric string also parses, but any
 * other string makes Gson throw.
 */
data class ResponseCreditScoringStepConfigCancelInfoRemote(

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("header")
	var header: String? = null,

	@field:SerializedName("description")
	var description: String? = null,

	@field:SerializedName("descriptionColor")
	var descriptionColor: Int? = null,

	@field:SerializedName("buttonText")
	var buttonText: String? = null,

	@field:SerializedName("rejectButtonText")
	var rejectButtonText: String? = null
)
