package com.prisalin.app.android.datanetwork.model.card.add

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * banks defaults to an empty list, while result and maxTimeout default to null.
 */
data class ResponseCardActiveBanks(
    @b_2("result")
    var result: Result? = null,
    @b_2("banks")
    var banks: List<BanksItem> = emptyList(),
    @b_2("maxTimeout")
    var maxTimeout: Long? = null
)
