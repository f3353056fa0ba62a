package com.prisalin.remote.model.transactions

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * activities starts as an empty list; the other three fields start null.
 */
data class ResponseTransactions(

	@field:b_2("result")
	var result: Result? = null,

	@field:b_2("activities")
	var activities: ArrayList<ActivitiesItem> = arrayListOf(),

	@field:b_2("totalPages")
	var totalPages: Int? = null,

	@field:b_2("totalElements")
	var totalElements: Int? = null
)
