package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three parts default to null, so callers must handle any missing part.
 */
data class ResponseCreditScoringConfigDescriptionRemote(
        @b_2("prefix")
        var prefix: String? = null,
        @b_2("linkLabel")
        var linkLabel: String? = null,
        @b_2("postfix")
        var postfix: String? = null
)
