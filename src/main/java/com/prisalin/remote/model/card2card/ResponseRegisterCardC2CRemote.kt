package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * The annotation string is a literal, so renaming either property leaves its annotated key
 * unchanged.
 */
data class ResponseRegisterCardC2CRemote(
		@b_2("result")
		var result: Result? = null,

		@b_2("cardInfoInfoRemoteC2C")
		var cardInfoInfoRemoteC2C: CardInfoC2CRemote? = null
)
