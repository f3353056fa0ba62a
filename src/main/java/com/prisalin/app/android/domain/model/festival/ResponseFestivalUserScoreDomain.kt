/*
 * Holds a user's festival score, which is never null, with an optional result and two optional
 * descriptions that default to null.
 */
package com.prisalin.app.android.domain.model.festival

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseFestivalUserScoreDomain(
    var result: ResultDomain?,
    var score: Int,
    var balanceDescription: String? = null,
    var generalDescription: String? = null
)
