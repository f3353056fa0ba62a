package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds a single wallet rather than a list; creditWallet may be null.
 */
data class ResponseCreditWalletFundProviderCode(
        @b_2("result")
        var result: Result? = null,
        @b_2("creditWallet")
        var creditWallet: CreditWallet? = null
)
