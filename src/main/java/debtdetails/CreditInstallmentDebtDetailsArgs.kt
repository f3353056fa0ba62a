package debtdetails

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.credit.installment.contract.NavModelInstallmentContracts
import com.prisalin.navigation.model.credit.installment.contract.NavModelResponseInstallmentHeader

/** The debt details' arguments: the credit's header (its labels and fund provider) and the contract shown. */
class CreditInstallmentDebtDetailsArgs(
    private val header: NavModelResponseInstallmentHeader,
    private val contracts: NavModelInstallmentContracts
) : NavArgs {
    fun header() = header
    fun contracts() = contracts

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CreditInstallmentDebtDetailsArgs(
            requireNotNull(bundle.getParcelable("header")),
            requireNotNull(bundle.getParcelable("contracts"))
        )
    }
}
