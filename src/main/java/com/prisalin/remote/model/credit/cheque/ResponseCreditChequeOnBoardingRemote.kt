package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so readers must handle any missing value.
 */
data class ResponseCreditChequeOnBoardingRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("message")
    var message: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("buttonLabel")
    var buttonLabel: String? = null
)
