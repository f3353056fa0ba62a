package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName as JsonField

/**
 * One title/value/description row. Any of the three may be null.
 */
data class PlanReceipt(
  @JsonField("title") var title: String? = null,
  @JsonField("value") var value: String? = null,
  @JsonField("description") var description: String? = null
)
