package cancelpayment

import android.os.Bundle
import androidx.navigation.NavArgs

/** The inquiry payment's cancel dialog's argument: whether the payment gateway opened it. */
data class CancelInquiryPaymentNavArgs(val hasOpenFromIpg: Boolean = false) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CancelInquiryPaymentNavArgs(bundle.getBoolean("hasOpenFromIpg"))
    }
}
