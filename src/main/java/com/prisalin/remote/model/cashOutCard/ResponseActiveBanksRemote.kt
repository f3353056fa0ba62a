package com.prisalin.remote.model.cashOutCard

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2
import remote.CashOutResponseRemote

/**
 * banks defaults to an empty list but is still nullable, so readers need a null check.
 */
data class ResponseActiveBanksRemote(
    @b_2("result")
    var result: Result? = null,
    @b_2("banks")
    var banks: List<ResponseGetBanksItemRemote>? = listOf()
    ) : CashOutResponseRemote
