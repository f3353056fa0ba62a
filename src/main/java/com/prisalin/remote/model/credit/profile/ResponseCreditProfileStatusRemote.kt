/*
 * Gson model of a credit profile status response with the page texts, image id, countdown, button
 * label and retry flag, plus optional pre-registration info and per-field error messages.
 */
package com.prisalin.remote.model.credit.profile

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditProfileStatusRemote(
    @SerializedName("result")
    var result: Result? = Result(),
    @SerializedName("pageTitle")
    var pageTitle: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("checkCountDown")
    var checkCountDown: Long? = null,
    @SerializedName("buttonLabel")
    var buttonLabel: String? = null,
    @SerializedName("retryable")
    var retryable: Boolean? = null,
    @SerializedName("preRegisterInfo")
    var preRegisterInfo: ResponsePreRegisterLightInfoRemote? = null,
    @SerializedName("fieldErrors")
    var fieldErrors: List<ResponseCreditProfileMessageRemote>? = null

)
