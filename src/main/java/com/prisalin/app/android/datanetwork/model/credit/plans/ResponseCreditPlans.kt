/*
 * Gson model pairing a Result with the CreditPlan list under the key creditPlans; either stays
 * null when absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditPlans(
  @SerializedName("result") var result: Result? = null,
  @SerializedName("creditPlans") var creditPlans: List<CreditPlan>? = null
)
