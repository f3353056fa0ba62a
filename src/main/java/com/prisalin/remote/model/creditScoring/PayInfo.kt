/*
 * Gson-mapped request or response body carrying only a tracking code, which stays null when
 * absent.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

data class PayInfo(

	@field:SerializedName("trackingCode")
	var trackingCode: String? = null
)
