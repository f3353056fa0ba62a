/*
 * Gson model for one receipt line made of a title, a value and a description, each null when its
 * key is absent.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName

data class PlanReceipt(
  @SerializedName("title") var title: String? = null,
  @SerializedName("value") var value: String? = null,
  @SerializedName("description") var description: String? = null
)
