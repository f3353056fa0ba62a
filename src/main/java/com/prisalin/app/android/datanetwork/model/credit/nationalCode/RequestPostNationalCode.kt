/*
 * Request body that Gson serializes to carry a single national code.
 */
package com.prisalin.app.android.datanetwork.model.credit.nationalCode

import com.google.gson.annotations.SerializedName

data class RequestPostNationalCode(

		@field:SerializedName("nationalCode")
		var nationalCode: String? = null
)
