package viewmodel

import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.traffic_infringement.ItemTrafficFineSortType

/** The fines list's sort sheet: each sort by its index and title, the chosen one marked. */
class TrafficFineSortViewModel : ViewModelBase() {
    fun getSortItems(titles: Array<String>, selectedId: Int): List<Pair<ItemTrafficFineSortType, Boolean>> =
        titles.mapIndexed { index, title -> ItemTrafficFineSortType(index, title) to (index == selectedId) }
}
