package kk

import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.congestion.pricing.NavModelCongestionInfoItem
import com.prisalin.app.android.ui.congestion.pricing.NavModelDataCongestionPriceSelection
import io.reactivex.Observable
import mainpage.OneShot

/** The congestion price selection as PresenterCongestionPriceSelection sees it. */
interface SelectionView {
    fun selectionClicks(): Observable<NavModelDataCongestionPriceSelection>
    fun debtListClicks(): Observable<List<NavModelCongestionInfoItem>>
    fun amountChanges(): Observable<Int>
    fun showLoading()
    fun showColors(items: List<NavModelCongestionInfoItem>)
    fun showAmount(amount: Int)
    fun showDebtList(items: List<NavModelCongestionInfoItem>)
}

/** A plate's days (the selection), how many are chosen, and the chosen days to pay. */
data class SelectionViewState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val selectionLoaded: OneShot<Boolean> = OneShot(false, false),
    val selection: NavModelDataCongestionPriceSelection? = null,
    val amount: Int = 0,
    val debtLoaded: OneShot<Boolean> = OneShot(false, false),
    val debtList: List<NavModelCongestionInfoItem> = emptyList()
)

/** The plate's days handed in: shown, with the number of those chosen. */
class SelectionAction(private val selection: NavModelDataCongestionPriceSelection) : PartialViewState<SelectionViewState> {
    override fun reduce(state: SelectionViewState) = state.copy(
        selection = selection, selectionLoaded = OneShot(true, false), amount = selection.data.count { it.isSelected }
    )
}

/** Continue: the chosen days go on to their ticket. */
class DebtListAction(private val items: List<NavModelCongestionInfoItem>) : PartialViewState<SelectionViewState> {
    override fun reduce(state: SelectionViewState) = state.copy(debtList = items.filter { it.isSelected }, debtLoaded = OneShot(true, false))
}

/** The number of chosen days. */
class AmountAction(private val amount: Int) : PartialViewState<SelectionViewState> {
    override fun reduce(state: SelectionViewState) = state.copy(amount = amount)
}
