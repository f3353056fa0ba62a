/*
 * Splits the congestion landing into what it shows and where it leads. The list side takes the
 * plates, the refresh and loading indicators and a retry, and, as a PlateActionListener, hears the
 * action chosen for a plate. The navigation side, as a PlateListener, also hears the plate letter
 * chosen in the sheet.
 */
package platelist

import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import plateitem.PlateActionListener
import plateitem.PlateListener

/** The congestion landing's list of the user's plates. */
interface CongestionPlateListView : PlateActionListener {
    fun setPlates(plates: List<NavModelPlateItemInfo>)
    fun setRefreshing(refreshing: Boolean)
    fun setLoadingVisible(visible: Boolean)
    fun onRetry()
}

/** Where the congestion landing leads: a plate's days, the terms, back. */
interface CongestionPlateNavigation : PlateListener {
    /**
     * One call carries the plate, the inquiry's items, the day images, the recognized picture, the
     * total price and the vehicle's title.
     */
    fun navigateToPrice(
        plateModel: PlateDetailSecondPage, congestionInfo: List<CongestionInfoItemDomain>, byDateImages: List<Int>,
        recognizedPic: String, totalPrice: Int, vehicleTitle: String
    )
    fun openWebView(url: String, title: String)
    fun onSecondPageSelected(plateDetailSecondPage: PlateDetailSecondPage)
    fun dismiss()
}
