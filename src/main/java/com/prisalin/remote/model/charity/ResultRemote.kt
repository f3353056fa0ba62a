/*
 * Status block nested in each charity response above, giving level, message, numeric status and
 * title, with every field defaulting to null.
 */
package com.prisalin.remote.model.charity

import model.TransactionInfoAdapter
import com.google.gson.annotations.SerializedName

data class ResultRemote(
    @SerializedName("level")
    var level: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("title")
    var title: String? = null
) : TransactionInfoAdapter
