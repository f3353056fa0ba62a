package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * This has the same single trackingCode shape as PayInfo but is a separate type.
 */
data class RequestCreditScoringOtpRemote(
	@field:b_2("trackingCode")
	var trackingCode: String? = null
)
