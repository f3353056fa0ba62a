/*
 * Gson model for a list of activities plus a Result and paging totals.
 */
package com.prisalin.remote.model.transactions

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Activities starts empty when its key is absent; the totals stay null.
 */
data class ResponseTransactions(

	@field:SerializedName("result")
	var result: Result? = null,

	@field:SerializedName("activities")
	var activities: ArrayList<ActivitiesItem> = arrayListOf(),

	@field:SerializedName("totalPages")
	var totalPages: Int? = null,

	@field:SerializedName("totalElements")
	var totalElements: Int? = null
)
