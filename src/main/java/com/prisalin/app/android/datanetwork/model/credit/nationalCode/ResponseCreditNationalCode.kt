/*
 * Gson maps a credit score reply here: a shared result, a description, and the receipt lines.
 */
package com.prisalin.app.android.datanetwork.model.credit.nationalCode

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * The JSON key scoreReceiptDtoList fills the receipt property; an absent list stays null.
 */
data class ResponseCreditNationalCode(

		@field:SerializedName("result")
		var result: Result? = null,

		@field:SerializedName("description")
		var description: String? = null,

		@field:SerializedName("scoreReceiptDtoList")
		var receipt: List<Receipt>? = null
)
