/*
 * Maps the price selection presenter's contract onto the screen's own subjects and methods. The
 * file also supplies SelectionItem, one checkbox row per congestion day. Ticking a row updates
 * that item's isSelected flag and reports it through onChange. The presenter's amount enables the
 * button, and loading disables it.
 */
package congestion

import android.view.View
import android.widget.CheckBox
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.congestion.pricing.NavModelCongestionInfoItem
import com.prisalin.app.android.ui.congestion.pricing.NavModelDataCongestionPriceSelection
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import listitem.Item
import ur.shamsiPersian

/**
 * The congestion price selection (FragmentCongestionPriceSelection) under its own names; the
 * presenter's (kk.SelectionView) are handed to them: continue takes only the chosen days on, and
 * it is offered while a day is chosen.
 */
interface SelectionView : kk.SelectionView {
    fun getSelectionSubject(): PublishSubject<NavModelDataCongestionPriceSelection>
    fun getConfirmSubject(): PublishSubject<List<NavModelCongestionInfoItem>>
    fun getCountSubject(): PublishSubject<Int>
    fun setButtonEnabled(enabled: Boolean)
    fun showItems(list: List<NavModelCongestionInfoItem>)
    fun navigateToTicket(priceToPayList: List<NavModelCongestionInfoItem>)
    fun submitSelection()

    override fun selectionClicks(): Observable<NavModelDataCongestionPriceSelection> = getSelectionSubject()
    override fun debtListClicks(): Observable<List<NavModelCongestionInfoItem>> = getConfirmSubject()
    override fun amountChanges(): Observable<Int> = getCountSubject()
    /**
     * Loading disables the button instead of showing an indicator.
     */
    override fun showLoading() = setButtonEnabled(false)
    override fun showColors(items: List<NavModelCongestionInfoItem>) = showItems(items)
    /**
     * An amount of 0 disables continue and any positive value, such as 3, enables it; negative
     * values also disable it.
     */
    override fun showAmount(amount: Int) = setButtonEnabled(amount > 0)
    override fun showDebtList(items: List<NavModelCongestionInfoItem>) = navigateToTicket(items)
}

/** A day to buy: its date and price; ticking it chooses it. */
class SelectionItem(
    private val item: NavModelCongestionInfoItem,
    private val onChange: (NavModelCongestionInfoItem, Boolean) -> Unit
) : Item {
    override fun getLayout() = R.layout.item_congestion_price
    override fun bind(itemView: View) {
        (itemView.findViewById<CheckBox>(R.id.check_box_congestion_price)).apply {
            // The old listener is removed before isChecked is set, so rebinding a recycled row
            // does not fire onChange for this item.
            setOnCheckedChangeListener(null)
            // Shows the date through shamsiPersian and the amount, separated by three spaces.
            text = "${item.date.shamsiPersian}   ${item.amount}"
            isChecked = item.isSelected
            setOnCheckedChangeListener { _, checked ->
                item.isSelected = checked
                onChange(item, checked)
            }
        }
    }
    /**
     * Each item fills exactly one row.
     */
    override fun getCount() = 1
}
