package com.prisalin.remote.model.charity

import model.TransactionInfoAdapter
import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * status is a nullable Int, so a missing status stays distinct from every numeric code.
 */
data class ResultRemote(
    @SerializedKey("level")
    var level: String? = null,
    @SerializedKey("message")
    var message: String? = null,
    @SerializedKey("status")
    var status: Int? = null,
    @SerializedKey("title")
    var title: String? = null
) : TransactionInfoAdapter
