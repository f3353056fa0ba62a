package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so pictorial may be true, false or absent.
 */
data class ResponseCreditScoringStepConfigSupportInfoRemote(

	@field:b_2("title")
	var title: String? = null,

	@field:b_2("firstDescription")
	var firstDescription: String? = null,

	@field:b_2("secondDescription")
	var secondDescription: String? = null,

	@field:b_2("buttonText")
	var buttonText: String? = null,

	@field:b_2("pictorial")
	var pictorial: Boolean? = null
)
