/*
 * Gson model of a bank-account verification state reply, carrying a result, a numeric status, a
 * countdown, display texts, an image id, a button label and a retry flag.
 */
package com.prisalin.remote.model.credit.bankAccountVerification

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseBankAccountVerificationStateRemote(
    @SerializedName("result") var result: Result? = Result(),
    @SerializedName("status") var status: Int? = null,
    @SerializedName("checkCountDown") var checkCountDown: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("buttonLabel") var buttonLabel: String? = null,
    @SerializedName("retryable") var retryable: Boolean? = null,
    @SerializedName("pageTitle") var pageTitle: String? = null
)
