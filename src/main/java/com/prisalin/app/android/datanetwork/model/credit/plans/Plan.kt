package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field is nullable and defaults to null, so a key absent from the JSON stays null. The
 * groups property is read from the key groupDetails. installmentCount is a Short, so it holds at
 * most 32767.
 */
data class Plan(
  @JsonField("uuid") var uuid: String? = null,
  @JsonField("creditAmount") var creditAmount: Long? = null,
  @JsonField("prepaymentAmount") var prepaymentAmount: Long? = null,
  @JsonField("payableAmount") var payableAmount: Long? = null,
  @JsonField("prepaymentPercentage") var prepaymentPercentage: Double? = null,
  @JsonField("interestPercentage") var interestPercentage: Double? = null,
  @JsonField("installmentAmount") var installmentAmount: Long? = null,
  @JsonField("installmentCount") var installmentCount: Short? = null,
  @JsonField("chequeAmount") var chequeAmount: Long? = null,
  @JsonField("creditAmountLabel") var creditAmountLabel: String? = null,
  @JsonField("description") var description: String? = null,
  @JsonField("display") var display: Display? = null,
  @JsonField("groupsHeaderTitle") var groupsHeaderTitle: String? = null,
  @JsonField("groupDetails") var groups: List<ResponseGroupDtoRemote>? = null
)
