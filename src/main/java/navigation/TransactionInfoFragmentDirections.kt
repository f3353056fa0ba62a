package navigation

import androidx.navigation.NavDirections
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOutDirections

/** The wallet graph's action to the wallet transfer's limits (today's remaining cap, the balance, the rule). */
object TransactionInfoFragmentDirections {
    fun actionGlobalTransactionInfoFragment(remainingCap: Int, walletBalance: Int, description: String): NavDirections =
        FragmentMainCashOutDirections.actionGlobalTransactionInfoFragment(remainingCap, walletBalance, description)
}
