package com.prisalin.app.android.datanetwork.model.credit.plans

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as JsonField

/**
 * A missing creditPlans key leaves null, not an empty list.
 */
data class ResponseCreditPlans(
  @JsonField("result") var result: Result? = null,
  @JsonField("creditPlans") var creditPlans: List<CreditPlan>? = null
)
