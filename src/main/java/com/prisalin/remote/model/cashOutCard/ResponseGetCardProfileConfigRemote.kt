/*
 * Holds the card profile config reply: a result plus a certFile string.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

import yy.TransactionInfoAdapter

/**
 * Both fields stay null when their keys are absent.
 */
data class ResponseGetCardProfileConfigRemote(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("certFile")
        var certFile: String? = null
) : TransactionInfoAdapter
