package com.prisalin.sdkv2.feature.userbankcard

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.library.navigation.model.UserBankCardNavModel

/** The saved cards sheet's argument: the user's cards and the payment they are for. */
data class UserBankCardBottomSheetArgs(val cardsNavModel: UserBankCardNavModel) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserBankCardBottomSheetArgs {
            bundle.classLoader = UserBankCardNavModel::class.java.classLoader
            return UserBankCardBottomSheetArgs(bundle.getParcelable("cardsNavModel")!!)
        }
    }
}
