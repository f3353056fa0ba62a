/*
 * Gson decodes the support info block into this class by its serialized names. Every field is
 * nullable with a null default.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * pictorial is a nullable Boolean, so a missing key yields null rather than false and readers must
 * handle both cases.
 */
data class ResponseCreditScoringStepConfigSupportInfoRemote(

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("firstDescription")
	var firstDescription: String? = null,

	@field:SerializedName("secondDescription")
	var secondDescription: String? = null,

	@field:SerializedName("buttonText")
	var buttonText: String? = null,

	@field:SerializedName("pictorial")
	var pictorial: Boolean? = null
)
