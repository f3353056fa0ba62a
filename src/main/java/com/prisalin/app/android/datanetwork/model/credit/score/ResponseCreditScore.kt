package com.prisalin.app.android.datanetwork.model.credit.score

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so a no-argument constructor exists and any field may be missing.
 * Callers must null-check the score bounds, the flags and the texts before use. All fields are var
 * and can change after construction.
 */
data class ResponseCreditScore(
        @b_2("result")
        var result: Result? = null,
        @b_2("score")
        var score: Int? = null,
        @b_2("minScore")
        var minScore: Int? = null,
        @b_2("maxScore")
        var maxScore: Int? = null,
        @b_2("acceptableScore")
        var acceptableScore: Int? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("compute")
        var compute:Boolean? = null,
        @b_2("active")
        var active: Boolean? = null,
        @b_2("image")
        var image: String? = null,
        @b_2("validityText")
        var validityText: String? = null,
        @b_2("actionText")
        var actionText: String? = null,
        @b_2("unAcceptableScore")
        var unAcceptableScore: Int? = null,
        @b_2("scoreResult")
        var scoreResult: String? = null
)
