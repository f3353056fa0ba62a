package otp

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.sdkv2.android.OTP_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.library.navigation.model.NavModelOTP
import transaction.TransactionType

/** The one-time code sheet's arguments, as PaymentActivity hands them: the payment and its transaction type. */
data class OtpArgs(val transaction: NavModelOTP, val transactionType: TransactionType) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtpArgs {
            bundle.classLoader = NavModelOTP::class.java.classLoader
            val transaction = bundle.getParcelable<NavModelOTP>(OTP_CASH_IN_PAYMENT_RESULT) ?: NavModelOTP()
            return OtpArgs(transaction, TransactionType.of(transaction.transactionType ?: 0))
        }
    }
}
