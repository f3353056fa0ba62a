/*
 * Wraps a credit score history reply: the shared result, the list of past reports, which defaults
 * to empty, and an optional note.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseCreditScoringHistoryRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("items")
    var items: List<ResponseCreditScoringHistory> = emptyList(),
    @SerializedName("note")
    var note: ResponseCreditNote? = null
)
