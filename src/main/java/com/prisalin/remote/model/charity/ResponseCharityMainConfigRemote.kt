/*
 * Gson fills this charity main configuration from JSON with a banner, title, links, default
 * amount, organization list and a nested result status.
 */
package com.prisalin.remote.model.charity

import model.TransactionInfoAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null except organizations, which starts as an empty list.
 */
data class ResponseCharityMainConfigRemote(
    @SerializedName("banner")
    var banner: String? = null,
    @SerializedName("defaultAmount")
    var defaultAmount: Int? = null,
    @SerializedName("infoUrl")
    var infoUrl: String? = null,
    @SerializedName("organizations")
    var organizations: List<OrganizationRemote> = emptyList(),
    @SerializedName("payTacUrl")
    var payTacUrl: String? = null,
    @SerializedName("result")
    var result: ResultRemote? = null,
    @SerializedName("title")
    var title: String? = null
) : TransactionInfoAdapter
