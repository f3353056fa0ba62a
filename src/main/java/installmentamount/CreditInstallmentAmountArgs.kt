package installmentamount

import android.os.Bundle
import androidx.navigation.NavArgs

/** The instalment amount screen's arguments: the payment's transaction id and the id of its payment config. */
class CreditInstallmentAmountArgs(val transactionId: String, val paymentConfigId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreditInstallmentAmountArgs(
            requireNotNull(bundle.getString("transactionId")),
            requireNotNull(bundle.getString("paymentConfigId"))
        )
    }
}
