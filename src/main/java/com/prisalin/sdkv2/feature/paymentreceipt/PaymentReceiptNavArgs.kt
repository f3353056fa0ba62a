/*
 * Rebuilds the receipt dialog's argument from a navigation Bundle by reading the receipt
 * parcelable stored under SUCCESS_PAYMENT_RECEIPT.
 */
package com.prisalin.sdkv2.feature.paymentreceipt

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.android.SUCCESS_PAYMENT_RECEIPT
import com.prisalin.sdkv2.library.navigation.model.NavModelPaymentReceipt

/** The receipt dialog's argument, as PaymentActivity hands it: the payment's receipt. */
data class PaymentReceiptNavArgs(val paymentReceipt: NavModelPaymentReceipt?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentReceiptNavArgs {
            // The bundle's class loader is set to the model's own so that the Parcelable can be
            // unmarshalled. If the key is absent, the receipt is null rather than an error.
            bundle.classLoader = NavModelPaymentReceipt::class.java.classLoader
            return PaymentReceiptNavArgs(bundle.getParcelable(SUCCESS_PAYMENT_RECEIPT))
        }
    }
}
