/*
 * Reply to posting a national code, giving a result, a tracking code, and validation details.
 */
package com.prisalin.app.android.datanetwork.model.credit.nationalCode

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * valid and validationMessage are nullable, so an absent key leaves null rather than false or
 * empty text.
 */
data class ResponsePostNationalCode(

		@field:SerializedName("result")
		var result: Result? = null,

		@field:SerializedName("trackingCode")
		var trackingCode: String? = null,

		@field:SerializedName("valid")
		var valid: Boolean? = null,

		@field:SerializedName("validationMessage")
		var validationMessage: String? = null
)
