/*
 * Gson model of one charge-package entry: an amount with several text fields and a nested info
 * list.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName

/**
 * Unlike the nullable fields, info defaults to an empty list, so an item built in Kotlin without
 * it needs no null check.
 */
data class ChargePackagesItem(
        @SerializedName("amount")
        var amount: Int? = null,
        @SerializedName("amountDescription")
        var amountDescription: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("info")
        var info: List<TopUpInfoAmazingPackageRemote> = emptyList()
)
