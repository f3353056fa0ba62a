package com.prisalin.app.android.datanetwork.model.transaction.draft

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * drafts defaults to an empty list instead of null, while result may stay null.
 */
data class ResponseDrafts(
    @b_2("result")
    var result: Result? = null,
    @b_2("drafts")
    var drafts: List<DraftsItem> = emptyList()

) {
}
