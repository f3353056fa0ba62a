package com.prisalin.remote.model.transactions.draft

import com.prisalin.remote.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * drafts starts as an empty list rather than null when not set.
 */
data class ResponseDrafts(
        @b_2("result")
                var result: Result? = null,
        @b_2("drafts")
                var drafts: List<DraftsItem> = emptyList()
)
