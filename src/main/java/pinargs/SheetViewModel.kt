/*
 * Rebuilds the PIN sheet's arguments from a navigation Bundle, taking the transaction type from
 * the payment model itself.
 */
package pinargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.android.PIN_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.library.navigation.model.NavModelPin
import transaction.TransactionTypeSheetViewModelArgs

/** The PIN sheet's arguments, as PaymentActivity hands them: the payment and its transaction type. */
data class SheetViewModel(val params: NavModelPin, val transactionType: TransactionTypeSheetViewModelArgs) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SheetViewModel {
            // The class loader is set before reading so that the NavModelPin parcelable can be
            // unmarshalled from the bundle.
            bundle.classLoader = NavModelPin::class.java.classLoader
            // A missing entry falls back to a default NavModelPin instead of failing.
            val params = bundle.getParcelable<NavModelPin>(PIN_CASH_IN_PAYMENT_RESULT) ?: NavModelPin()
            // A null transaction type becomes 0.
            return SheetViewModel(params, TransactionTypeSheetViewModelArgs(params.transactionType ?: 0))
        }
    }
}
