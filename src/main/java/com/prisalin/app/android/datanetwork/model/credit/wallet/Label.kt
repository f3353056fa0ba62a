package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.google.gson.annotations.SerializedName as b_2

/**
 * backgroundColor is a String here, while CreditWallet stores colors as Int.
 */
data class Label(
    @b_2("value")
    var value: String? = null,
    @b_2("backgroundColor")
    var backgroundColor: String? = null
)
