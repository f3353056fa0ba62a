package cashinandpay

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.library.navigation.model.CashInNavModel
import feature.FragmentType

/**
 * The cash-in-and-pay sheet's arguments: the cash-in (the feature's amounts and the wallet balance),
 * the feature's type (9: cash-in only), and the authentication step's arguments that confirm hands on.
 */
data class CashInAndPayBottomSheetArgs(
    val cashInNavModel: CashInNavModel,
    val fragmentType: FragmentType,
    val authArgsModel: Parcelable?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CashInAndPayBottomSheetArgs {
            bundle.classLoader = CashInNavModel::class.java.classLoader
            return CashInAndPayBottomSheetArgs(
                bundle.getParcelable("cashInNavModel")!!,
                FragmentType(bundle.getInt("fragmentType")),
                bundle.getParcelable("authArgsModel"),
            )
        }
    }
}
