package com.prisalin.app.android.ui.credit.cheque.data.chequeOwner.province

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.credit.NavModelChequeOwnerProvince

/** The province sheet's argument "province": the provinces, or a province's cities, to pick from. */
data class ChequeOwnerProvinceArgs(val province: NavModelChequeOwnerProvince? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("province", province) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChequeOwnerProvinceArgs(bundle.getParcelable("province"))
    }
}
