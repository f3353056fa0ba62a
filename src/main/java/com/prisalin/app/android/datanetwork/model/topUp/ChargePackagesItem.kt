package com.prisalin.app.android.datanetwork.model.topUp

import com.google.gson.annotations.SerializedName as b_2

/**
 * info alone is non-null and defaults to an empty list; every other field defaults to null.
 */
data class ChargePackagesItem(
        @b_2("amount")
        var amount: Int? = null,
        @b_2("amountDescription")
        var amountDescription: String? = null,
        @b_2("description")
        var description: String? = null,
        @b_2("cellNumber")
        var cellNumber: String? = null,
        @b_2("message")
        var message: String? = null,
        @b_2("info")
        var info: List<TopUpInfoAmazingPackageRemote> = emptyList()
)
