/*
 * Gson response wrapper with a Result and a single nullable CreditWallet, reusing the same model
 * as the list response.
 */
package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseCreditWalletFundProviderCode(
        @SerializedName("result")
        var result: Result? = null,
        @SerializedName("creditWallet")
        var creditWallet: CreditWallet? = null
)
