package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both lists reuse CreditWallet, and either may be null, not just empty.
 */
data class ResponseCreditWallet(
    @b_2("result")
    var result: Result? = null,
    @b_2("creditWallets")
    var creditWallets: List<CreditWallet>? = null,
    @b_2("creditVolunteers")
    var creditVolunteers: List<CreditWallet>? = null
)
