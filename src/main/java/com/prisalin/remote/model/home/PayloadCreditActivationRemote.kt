/*
 * Credit-activation payload parsed by Gson; its nullable fields default to null when their keys
 * are missing.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * SerializedName ties each property to its JSON key, so renaming a property keeps the mapping.
 */
data class PayloadCreditActivationRemote(
    @SerializedName("shouldAcceptTac")
    var shouldAcceptTac: Boolean? = null,
    @SerializedName("tacTextUrl")
    var tacTextUrl: String? = null,
    @SerializedName("tacTitle")
    var tacTitle: String? = null,
    @SerializedName("fundProviderCode")
    var fundProviderCode: Int? = null,
    @SerializedName("creditId")
    var creditId: String? = null
) : PayloadRemote
