package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * result is a mutable var and starts as null until it is set.
 */
data class ResponsePutRepeatTrasactionRemote(
		@b_2("result")
		var result: Result? = null
)
