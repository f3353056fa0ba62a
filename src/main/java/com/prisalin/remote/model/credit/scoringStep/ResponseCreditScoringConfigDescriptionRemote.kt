/*
 * Holds a config item's description as three text parts keyed "prefix", "linkLabel" and "postfix".
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

data class ResponseCreditScoringConfigDescriptionRemote(
        @SerializedName("prefix")
        var prefix: String? = null,
        @SerializedName("linkLabel")
        var linkLabel: String? = null,
        @SerializedName("postfix")
        var postfix: String? = null
)
