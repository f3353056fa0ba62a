package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * result is the only field. It is mutable and null by default.
 */
data class ResponseRepeatDeleteTransactionRemote(
		@b_2("result")
		var result: Result? = null
)
