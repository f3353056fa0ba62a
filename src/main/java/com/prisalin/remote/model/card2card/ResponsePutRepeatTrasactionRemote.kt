/*
 * Wraps only the shared Result of a repeat-transaction put reply.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponsePutRepeatTrasactionRemote(
		@SerializedName("result")
		var result: Result? = null
)
