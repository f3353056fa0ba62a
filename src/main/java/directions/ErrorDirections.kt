package directions

import androidx.navigation.NavDirections
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOutDirections

/** The wallet graph's action to the error sheet. */
object ErrorDirections {
    fun actionError(): NavDirections = FragmentMainCashOutDirections.actionError()
}
