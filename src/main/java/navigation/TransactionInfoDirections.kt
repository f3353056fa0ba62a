package navigation

import androidx.navigation.NavDirections
import com.prisalin.cashin.ui.main.FragmentCashInMainDirections

/** Where cash-in leads besides the payment: direct debit (its page), support, a voucher code. */
object TransactionInfoDirections {
    fun directDebitDirections(url: String): NavDirections = FragmentCashInMainDirections.actionCashInToDirectDebit(url)

    fun supportDirections(): NavDirections = FragmentCashInMainDirections.actionCashInToSupport()

    fun voucherDirections(): NavDirections = FragmentCashInMainDirections.actionCashInToVoucher()
}
