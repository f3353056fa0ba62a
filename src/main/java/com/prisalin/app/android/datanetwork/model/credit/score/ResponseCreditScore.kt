/*
 * Holds a credit score response that Gson parses. It carries the score with its minimum, maximum,
 * acceptable and unacceptable bounds, along with display texts, an image string and two boolean
 * flags.
 */
package com.prisalin.app.android.datanetwork.model.credit.score

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so a JSON key missing from the payload stays null. Gson matches
 * JSON keys to the SerializedName strings, not to the Kotlin property names.
 */
data class ResponseCreditScore(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("score")
        var score: Int? = null,
        @SerializedName("minScore")
        var minScore: Int? = null,
        @SerializedName("maxScore")
        var maxScore: Int? = null,
        @SerializedName("acceptableScore")
        var acceptableScore: Int? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("compute")
        var compute:Boolean? = null,
        @SerializedName("active")
        var active: Boolean? = null,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("validityText")
        var validityText: String? = null,
        @SerializedName("actionText")
        var actionText: String? = null,
        @SerializedName("unAcceptableScore")
        var unAcceptableScore: Int? = null,
        @SerializedName("scoreResult")
        var scoreResult: String? = null
)
