/*
 * Gson-mapped body that sends a tracking code to request a credit-scoring OTP.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class RequestCreditScoringOtpRemote(
	@field:SerializedName("trackingCode")
	var trackingCode: String? = null
)
