package com.prisalin.sdkv2.feature.cashinuserbankcard

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.library.navigation.model.UserBankCardNavModel

/** Cash-in by card's argument: the user's cards and the payment they are for. */
data class CashInUserBankCardNavArgs(val navModel: UserBankCardNavModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CashInUserBankCardNavArgs {
            bundle.classLoader = UserBankCardNavModel::class.java.classLoader
            return CashInUserBankCardNavArgs(bundle.getParcelable("navModel")!!)
        }
    }
}
