/*
 * Gson maps the onboarding reply here: a shared result plus the list of pages.
 */
package com.prisalin.app.android.datanetwork.model.credit.onBoarding

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Pages keep the order they arrive in; nothing here sorts them by order.
 */
data class ResponseCreditOnBoardingItems(

		@field:SerializedName("result")
		var result: Result? = null,

		@field:SerializedName("pages")
		var pages: List<OnBoardingPage>? = null
)
