package com.prisalin.remote.model.creditScoring

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All four parts default to null, so callers must handle any of them being absent.
 */
data class ResponseCreditScoringConfigRemote(
    @b_2("confirmationMessage")
    var confirmationMessage: CreditScoringConfirmationMessageRemote? = null,

    @b_2("landingConfig")
    var landingConfig: CreditScoringLandingConfigRemote? = null,

    @b_2("result")
    var result: Result? = null,

    @b_2("feeInfo")
    var feeInfo: CreditScoringFeeInfoRemote? = null
)
