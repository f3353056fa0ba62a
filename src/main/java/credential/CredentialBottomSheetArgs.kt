package credential

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.library.navigation.model.AdditionalInfoDpgNavModel
import com.prisalin.sdkv2.library.navigation.model.CardNavModel

/**
 * The card credentials sheet's arguments: the payment's transaction type (its title) and pay details,
 * the amount on the pay button, the card (none: the card picked on the cards sheet), and how it shows
 * (expanded, a purchase from another app, the one-time code alone).
 */
data class CredentialBottomSheetArgs(
    val title: Int,
    val payInfo: AdditionalInfoDpgNavModel,
    val amount: Long?,
    val card: CardNavModel?,
    val isExpanded: Boolean,
    val isPurchaseIntent: Boolean,
    val isOtpMode: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CredentialBottomSheetArgs {
            bundle.classLoader = CardNavModel::class.java.classLoader
            return CredentialBottomSheetArgs(
                bundle.getInt("title"),
                bundle.getParcelable("payInfo")!!,
                bundle.getLong("amount").takeIf { bundle.containsKey("amount") },
                bundle.getParcelable("card"),
                bundle.getBoolean("isExpanded"),
                bundle.getBoolean("isPurchaseIntent"),
                bundle.getBoolean("isOtpMode"),
            )
        }
    }
}
