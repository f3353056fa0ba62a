/*
 * Wraps only the shared Result returned after deleting a repeat transaction.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseRepeatDeleteTransactionRemote(
		@SerializedName("result")
		var result: Result? = null
)
