/*
 * Pairs an optional result with a firstRun string; both default to null.
 */
package com.prisalin.app.android.domain.model.schedule.draft

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseScheduleDraftDomain(
    val result: ResultDomain? = null,
    val firstRun: String? = null
)
