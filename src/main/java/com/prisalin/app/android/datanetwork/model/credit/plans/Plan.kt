/*
 * Holds one credit plan as Gson reads it from JSON, with each property bound to the key named in
 * its SerializedName annotation.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the payload stays null
 * and callers must check it; the JSON key groupDetails fills the property groups.
 */
data class Plan(
  @SerializedName("uuid") var uuid: String? = null,
  @SerializedName("creditAmount") var creditAmount: Long? = null,
  @SerializedName("prepaymentAmount") var prepaymentAmount: Long? = null,
  @SerializedName("payableAmount") var payableAmount: Long? = null,
  @SerializedName("prepaymentPercentage") var prepaymentPercentage: Double? = null,
  @SerializedName("interestPercentage") var interestPercentage: Double? = null,
  @SerializedName("installmentAmount") var installmentAmount: Long? = null,
  @SerializedName("installmentCount") var installmentCount: Short? = null,
  @SerializedName("chequeAmount") var chequeAmount: Long? = null,
  @SerializedName("creditAmountLabel") var creditAmountLabel: String? = null,
  @SerializedName("description") var description: String? = null,
  @SerializedName("display") var display: Display? = null,
  @SerializedName("groupsHeaderTitle") var groupsHeaderTitle: String? = null,
  @SerializedName("groupDetails") var groups: List<ResponseGroupDtoRemote>? = null
)
