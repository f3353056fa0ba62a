package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * All four fields default to null, so data may be null rather than empty.
 */
data class ResponseHomeCardsRemote(
        @b_2("result") var result: Result? = null,
        @b_2("title") var title: String? = null,
        @b_2("actionButton") var actionButton: ActionButtonRemote? = null,
        @b_2("data") var data: List<CardBoxDetailRemote>? = null
)
