/*
 * Gson-mapped response that lists the active banks alongside a Result object.
 */
package com.prisalin.remote.model.cashOutCard

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName
import remote.CashOutResponseRemote

/**
 * banks defaults to an empty list but stays nullable, so an explicit JSON null can still reach
 * callers.
 */
data class ResponseActiveBanksRemote(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("banks")
    var banks: List<ResponseGetBanksItemRemote>? = listOf()
    ) : CashOutResponseRemote
