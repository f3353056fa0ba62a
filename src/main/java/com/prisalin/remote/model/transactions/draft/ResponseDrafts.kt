/*
 * Wraps a drafts reply as a Result together with the list of DraftsItem entries.
 */
package com.prisalin.remote.model.transactions.draft

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName

/**
 * drafts defaults to an empty list, so a missing key gives no items rather than null.
 */
data class ResponseDrafts(
        @SerializedName("result")
                var result: Result? = null,
        @SerializedName("drafts")
                var drafts: List<DraftsItem> = emptyList()
)
