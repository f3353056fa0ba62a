package com.prisalin.remote.model.transactionDetail

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields may be null, so copyable can be true, false or null.
 */
data class ResponseDraftTransActionDetailsActivityDetail(
        @b_2("copyable")
        var copyable: Boolean? = null,
        @b_2("value")
        var value: String? = null
)
