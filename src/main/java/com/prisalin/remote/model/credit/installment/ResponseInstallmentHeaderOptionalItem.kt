/*
 * Gson model for an optional header item: a title, a string payload and an action type, each null
 * when its key is absent.
 */
package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName

data class ResponseInstallmentHeaderOptionalItem(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("payload")
    var payload: String? = null,
    @SerializedName("actionType")
    var actionType: String? = null
)
