/*
 * Gson-mapped reply describing a credit activation: its code, status, creation and completion
 * times, display text, color and images, plus lists of steps and step requirements.
 */
package com.prisalin.app.android.datanetwork.model.credit.activation

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any key missing from the JSON stays null. Both dates are read
 * as Long numbers and color as an Int.
 */
data class ResponseCreditActivation(
    @SerializedName("result") var result: Result? = null,
    @SerializedName("activationCode") var activationCode: String? = null,
    @SerializedName("steps") var steps: List<Step>? = null,
    @SerializedName("status") var status: Int? = null,
    @SerializedName("creationDate") var creationDate: Long? = null,
    @SerializedName("completedDate") var completedDate: Long? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("color") var color: Int? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("thumbnail") var thumbnail: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("stepRequirements") var stepRequirements: List<ResponseStepRequirements> ?=null
)
