/*
 * Gson model for a credit plan receipt response, holding a Result, the wallet read from the JSON
 * key card, a header, a footer and two lists of PlanReceipt entries.
 */
package com.prisalin.app.android.datanetwork.model.credit.plans

import com.prisalin.app.android.datanetwork.model.Result
import com.prisalin.app.android.datanetwork.model.credit.wallet.CreditWallet
import com.google.gson.annotations.SerializedName

/**
 * receiptItems and descriptionItems share the PlanReceipt shape, and either stays null when its
 * key is missing.
 */
data class ResponseCreditPlanReceipt(
  @SerializedName("result") var result: Result? = null,
  @SerializedName("card") var creditWallet: CreditWallet? = null,
  @SerializedName("header") var header: String? = null,
  @SerializedName("receiptItems") var receiptItems: List<PlanReceipt>? = null,
  @SerializedName("descriptionItems") var descriptionItems: List<PlanReceipt>? = null,
  @SerializedName("footer") var footer: String? = null
)
