package com.prisalin.app.android.datanetwork.model.credit.plans

import com.prisalin.app.android.datanetwork.model.Result
import json.JsonField

/**
 * A missing creditPlans key leaves null, not an empty list.
 */
data class ResponseCreditPlans(
  @JsonField("result") var result: Result? = null,
  @JsonField("creditPlans") var creditPlans: List<CreditPlan>? = null
)
