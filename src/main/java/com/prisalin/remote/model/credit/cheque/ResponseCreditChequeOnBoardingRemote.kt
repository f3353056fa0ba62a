/*
 * Holds a cheque credit onboarding response parsed by Gson: a Result plus a title, message, image
 * id and button label.
 */
package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Gson sets only the keys present in the JSON.
 */
data class ResponseCreditChequeOnBoardingRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("buttonLabel")
    var buttonLabel: String? = null
)
