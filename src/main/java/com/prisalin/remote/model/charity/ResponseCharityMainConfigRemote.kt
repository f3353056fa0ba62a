package com.prisalin.remote.model.charity

import model.TransactionInfoAdapter
import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Only organizations is non-null, defaulting to an empty list; every other field, including
 * defaultAmount, is null when not set.
 */
data class ResponseCharityMainConfigRemote(
    @SerializedKey("banner")
    var banner: String? = null,
    @SerializedKey("defaultAmount")
    var defaultAmount: Int? = null,
    @SerializedKey("infoUrl")
    var infoUrl: String? = null,
    @SerializedKey("organizations")
    var organizations: List<OrganizationRemote> = emptyList(),
    @SerializedKey("payTacUrl")
    var payTacUrl: String? = null,
    @SerializedKey("result")
    var result: ResultRemote? = null,
    @SerializedKey("title")
    var title: String? = null
) : TransactionInfoAdapter
