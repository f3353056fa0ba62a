/*
 * Holds the cardXferMax and cardXferMin integers from JSON, and each stays null if its key is
 * missing.
 */
package com.prisalin.app.android.datanetwork.model.tac

import com.google.gson.annotations.SerializedName

data class PayConfig(

	@field:SerializedName("cardXferMax")
	val cardXferMax: Int? = null,

	@field:SerializedName("cardXferMin")
	val cardXferMin: Int? = null
)
