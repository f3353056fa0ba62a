/*
 * Holds the credit scoring configuration response: a result status plus nested confirmation
 * message, landing page and fee objects, each of which may be null.
 */
package com.prisalin.remote.model.creditScoring

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys leave the matching nested object null rather than empty.
 */
data class ResponseCreditScoringConfigRemote(
    @SerializedName("confirmationMessage")
    var confirmationMessage: CreditScoringConfirmationMessageRemote? = null,

    @SerializedName("landingConfig")
    var landingConfig: CreditScoringLandingConfigRemote? = null,

    @SerializedName("result")
    var result: Result? = null,

    @SerializedName("feeInfo")
    var feeInfo: CreditScoringFeeInfoRemote? = null
)
