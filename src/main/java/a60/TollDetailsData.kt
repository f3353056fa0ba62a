package a60

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.toll.TollSortType
import com.prisalin.mini_domain.model.toll.TollsSortType
import com.prisalin.navigation.model.toll.NavModelTollDetails
import com.prisalin.navigation.model.toll.NavModelTollItem
import com.prisalin.navigation.model.toll.NavModelTollPaymentConfirm
import com.prisalin.navigation.model.toll.NavModelTollsDetails
import com.prisalin.app.android.NavigationMainTollDirections

/**
 * The view model a plate's toll list and its sort sheet share (scoped to that plate's list graph): the plate's
 * tolls as the landing handed them over, in the order the sort sheet chose (by date), the tolls
 * chosen for payment, and the payment's confirm screen for them.
 */
class TollDetailsData(
    val tollData: NavModelTollsDetails,
    private val analyticsTracker: AnalyticsTracker
) : ViewModelBase() {

    /** A toll of the list and whether it is chosen for payment. */
    data class TollRow(val toll: NavModelTollDetails, val selected: Boolean)

    private var sort = TollSortType.MOST_RECENT
    private val chosen = LinkedHashSet<String>()
    private val rows = MutableLiveData<List<TollRow>>()
    private val sortTypes = MutableLiveData<List<TollsSortType>>()

    /** The plate's tolls in the chosen order, each with whether it is chosen. */
    val tolls: LiveData<List<TollRow>> get() = rows

    /** The sheet's sorts, the chosen one marked. */
    val sorts: LiveData<List<TollsSortType>> get() = sortTypes

    init {
        refresh()
    }

    private fun refresh() {
        val all = tollData.details.flatten()
        val ordered = if (sort == TollSortType.OLDEST) all.sortedBy { it.date } else all.sortedByDescending { it.date }
        rows.value = ordered.map { TollRow(it, it.billId in chosen) }
        sortTypes.value = listOf(TollSortType.MOST_RECENT, TollSortType.OLDEST).map { TollsSortType(it, it == sort) }
    }

    /** A toll tapped: chosen for payment, or no longer. */
    fun onTollClicked(toll: NavModelTollDetails) {
        if (!chosen.remove(toll.billId)) chosen += toll.billId
        refresh()
    }

    fun onSortClicked() = navigateDirectionsDefaults(NavigationMainTollDirections.actionToTollSelectSort())

    /** A sort picked on the sheet orders the list, and the sheet closes. */
    fun onSortSelected(type: TollSortType) {
        sort = type
        refresh()
        navigateBack()
    }

    /** The chosen tolls, in the list's order, to the payment's confirm screen; nothing when none is chosen. */
    fun onPayClicked() {
        val selected = rows.value.orEmpty().filter { it.selected }.map { it.toll }
        if (selected.isEmpty()) return
        navigateDirectionsDefaults(
            NavigationMainTollDirections.actionToTollPaymentConfirm(
                NavModelTollPaymentConfirm(
                    selected.map { NavModelTollItem(it.amount, it.billId, it.messageColor, it.messageText, it.dateString, it.gateway) },
                    tollData.colorRange,
                    tollData.plate,
                    tollData.imageId,
                    tollData.config.payTitle,
                    tollData.config.bottomHintMessage
                )
            )
        )
    }
}
