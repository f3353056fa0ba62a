package cashoutmain

import com.prisalin.cash_out_card.ui.main.FragmentMainCashCardOutDirections
import com.prisalin.common.base.ViewModelBase

/**
 * The wallet tab (FragmentMainCashOut): its navigation, and the card page's terms.
 */
class CashOutViewModel : ViewModelBase() {

    /** The card page's terms, once the cash-out's info has given their address. */
    fun showCardTerms(title: String, url: String?) {
        url?.let { navigate(FragmentMainCashCardOutDirections.actionMainToTerms(it, title, true)) }
    }
}
