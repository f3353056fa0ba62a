/*
 * Top-level scoring step config that Gson fills in one pass, nesting the page, support and cancel
 * classes alongside a shared Result.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * pages may be null and may also hold null entries, so callers must skip them. Nothing here sorts
 * the list by each page's order. No check ties otpLength to needOtp.
 */
data class ResponseCreditScoringStepConfigRemote(

	@field:SerializedName("needOtp")
	var needOtp: Boolean? = null,

	@field:SerializedName("otpLength")
	var otpLength: Int? = null,

	@field:SerializedName("pages")
	var pages: List<ResponseCreditScoringConfigPagesRemote?>? = null,

	@field:SerializedName("result")
	var result: Result? = null,

	@field:SerializedName("supportInfo")
	var supportInfo: ResponseCreditScoringStepConfigSupportInfoRemote? = null,

	@field:SerializedName("cancelInfo")
	var cancelInfo: ResponseCreditScoringStepConfigCancelInfoRemote? = null
)
