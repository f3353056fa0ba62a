package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so any value left unset stays null.
 */
data class ResponseCreditScoringStepConfigCancelInfoRemote(

	@field:b_2("title")
	var title: String? = null,

	@field:b_2("header")
	var header: String? = null,

	@field:b_2("description")
	var description: String? = null,

	@field:b_2("descriptionColor")
	var descriptionColor: Int? = null,

	@field:b_2("buttonText")
	var buttonText: String? = null,

	@field:b_2("rejectButtonText")
	var rejectButtonText: String? = null
)
