/*
 * Gson response model for the OTP post call, carrying a shared Result plus display texts, a color
 * and a score range.
 */
package com.prisalin.app.android.datanetwork.model.credit.otp

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null; score
 * is not checked against minScore or maxScore here.
 */
data class ResponseCreditPostOtp(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("titleStatus")
    var titleStatus: String? = null,
    @SerializedName("validityText")
    var validityText: String? = null,
    @SerializedName("actionText")
    var actionText: String? = null,
    @SerializedName("color")
    var color: Int? = null,
    @SerializedName("score")
    var score: Int? = null,
    @SerializedName("minScore")
    var minScore: Int? = null,
    @SerializedName("maxScore")
    var maxScore: Int? = null,
    @SerializedName("acceptableScore")
    var acceptableScore: Int? = null,
    @SerializedName("scoreResult")
    var scoreResult: String? = null,
    @SerializedName("image")
    var image: String? = null
)
