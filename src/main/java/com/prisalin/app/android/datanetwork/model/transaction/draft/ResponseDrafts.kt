/*
 * Gson model for a drafts response: a result plus the draft items, or an empty list when the key
 * is missing.
 */
package com.prisalin.app.android.datanetwork.model.transaction.draft

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName

data class ResponseDrafts(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("drafts")
    var drafts: List<DraftsItem> = emptyList()

) {
}
