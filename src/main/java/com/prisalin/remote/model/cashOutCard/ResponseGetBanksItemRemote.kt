/*
 * Holds one bank entry that Gson fills from the JSON keys given in each SerializedName. The
 * property cardExternalRegistrationMode reads the key externalRegistrationMode.
 */
package com.prisalin.remote.model.cashOutCard

import com.google.gson.annotations.SerializedName

import yy.TransactionInfoAdapter

/**
 * Every parameter has a default, so Gson can build the class with no arguments. A missing
 * cardPrefixes key then stays an empty list, but an explicit JSON null sets it to null.
 */
data class ResponseGetBanksItemRemote(
        @SerializedName("externalRegistrationMode")
        var cardExternalRegistrationMode: Int? = null,
        @SerializedName("uid")
        var uid: String? = null,
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("imageId")
        var imageId: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("xferCert")
        var xferCert: String? = null,
        @SerializedName("providerImages")
        var providerImages: List<String>? = null,
        @SerializedName("profileCert")
        var profileCert: String? = null,
        @SerializedName("cardPrefixes")
        var cardPrefixes: List<String>? = emptyList()
) : TransactionInfoAdapter
