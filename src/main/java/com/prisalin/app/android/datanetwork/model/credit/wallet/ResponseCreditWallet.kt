/*
 * Gson response wrapper with a Result and two nullable CreditWallet lists, read from the
 * creditWallets and creditVolunteers keys, so both lists share one item shape.
 */
package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditWallet(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("creditWallets")
    var creditWallets: List<CreditWallet>? = null,
    @SerializedName("creditVolunteers")
    var creditVolunteers: List<CreditWallet>? = null
)
