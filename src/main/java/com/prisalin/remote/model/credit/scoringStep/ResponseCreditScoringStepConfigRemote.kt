package com.prisalin.remote.model.credit.scoringStep

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both the pages list and its entries may be null. Each page also carries its own nullable order
 * value.
 */
data class ResponseCreditScoringStepConfigRemote(

	@field:b_2("needOtp")
	var needOtp: Boolean? = null,

	@field:b_2("otpLength")
	var otpLength: Int? = null,

	@field:b_2("pages")
	var pages: List<ResponseCreditScoringConfigPagesRemote?>? = null,

	@field:b_2("result")
	var result: Result? = null,

	@field:b_2("supportInfo")
	var supportInfo: ResponseCreditScoringStepConfigSupportInfoRemote? = null,

	@field:b_2("cancelInfo")
	var cancelInfo: ResponseCreditScoringStepConfigCancelInfoRemote? = null
)
