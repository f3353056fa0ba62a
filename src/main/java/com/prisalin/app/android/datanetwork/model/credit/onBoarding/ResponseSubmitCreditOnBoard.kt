/*
 * Reply to submitting onboarding, carrying only the shared result object, null when absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.onBoarding

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseSubmitCreditOnBoard(

		@field:SerializedName("result")
		var result: Result? = null
)
