/*
 * Carries onboarding walkthrough pages; the JSON key onBoardPages is read into the property
 * walkThrough, which stays null when absent.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseCreditScoringOnBoardingWalkThroughRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("onBoardPages")
    var walkThrough: List<WalkThroughCreditScoring>? = null
)
