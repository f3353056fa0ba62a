/*
 * Rebuilds the preview-and-pay sheet's arguments from a navigation Bundle: the parcelled wallet
 * payment and an int transaction type.
 */
package previewpay

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.android.WALLET_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.library.navigation.model.NavModelPreviewAndPay
import transaction.TransactionType

/** The preview-and-pay sheet's arguments: the wallet payment to preview and its transaction type. */
data class PreviewAndPayArgs(val params: NavModelPreviewAndPay, val transactionType: TransactionType) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreviewAndPayArgs {
            // Set first so the Bundle can find NavModelPreviewAndPay's class when it unparcels it.
            bundle.classLoader = NavModelPreviewAndPay::class.java.classLoader
            // A missing payment becomes a default model, and a missing transactionType reads as 0.
            return PreviewAndPayArgs(
                bundle.getParcelable(WALLET_CASH_IN_PAYMENT_RESULT) ?: NavModelPreviewAndPay(),
                TransactionType.of(bundle.getInt("transactionType")),
            )
        }
    }
}
