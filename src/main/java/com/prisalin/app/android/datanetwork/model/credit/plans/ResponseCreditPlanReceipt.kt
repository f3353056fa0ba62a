package com.prisalin.app.android.datanetwork.model.credit.plans

import com.prisalin.app.android.datanetwork.model.Result
import com.prisalin.app.android.datanetwork.model.credit.wallet.CreditWallet
import com.google.gson.annotations.SerializedName as JsonField

/**
 * The wallet is read from the JSON key card, not creditWallet. receiptItems and descriptionItems
 * share the PlanReceipt row type, and either may be null.
 */
data class ResponseCreditPlanReceipt(
  @JsonField("result") var result: Result? = null,
  @JsonField("card") var creditWallet: CreditWallet? = null,
  @JsonField("header") var header: String? = null,
  @JsonField("receiptItems") var receiptItems: List<PlanReceipt>? = null,
  @JsonField("descriptionItems") var descriptionItems: List<PlanReceipt>? = null,
  @JsonField("footer") var footer: String? = null
)
