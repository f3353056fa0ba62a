/*
 * Maps a card registration reply: the shared Result plus card details read from the
 * cardInfoInfoRemoteC2C key.
 */
package com.prisalin.remote.model.card2card

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseRegisterCardC2CRemote(
		@SerializedName("result")
		var result: Result? = null,

		@SerializedName("cardInfoInfoRemoteC2C")
		var cardInfoInfoRemoteC2C: CardInfoC2CRemote? = null
)
