package com.prisalin.app.android.datanetwork.model.credit.otp

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable with a null default. No relation between score, minScore, maxScore and
 * acceptableScore is enforced here, and each may be null on its own.
 */
data class ResponseCreditPostOtp(
    @b_2("result")
    var result: Result? = null,
    @b_2("titleStatus")
    var titleStatus: String? = null,
    @b_2("validityText")
    var validityText: String? = null,
    @b_2("actionText")
    var actionText: String? = null,
    @b_2("color")
    var color: Int? = null,
    @b_2("score")
    var score: Int? = null,
    @b_2("minScore")
    var minScore: Int? = null,
    @b_2("maxScore")
    var maxScore: Int? = null,
    @b_2("acceptableScore")
    var acceptableScore: Int? = null,
    @b_2("scoreResult")
    var scoreResult: String? = null,
    @b_2("image")
    var image: String? = null
)
