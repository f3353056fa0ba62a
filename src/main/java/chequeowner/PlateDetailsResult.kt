package chequeowner

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail

/** The cheque owner's screen's argument "detail": the credit's guarantee cheque, with its guarantor's name and birth certificate. */
data class PlateDetailsResult(val detail: NavModelCreditChequeDetail) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlateDetailsResult(requireNotNull(bundle.getParcelable("detail")))
    }
}
