/*
 * The intent methods return streams of the screen's user actions, emitting Unit for plain taps or
 * the item the user picked. The other methods are the calls that draw loading, errors, the plate
 * input, the inquiry result and the saved plates.
 */
package carplate

import com.prisalin.app.android.domain.model.congestion.inquiry.ResponseCongestionInquiryDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionLandingConfigDomain
import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain
import com.prisalin.navigation.model.bill.PlateDetail
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import com.prisalin.app.android.view_plate.PlateInfo
import io.reactivex.Observable

/** The congestion landing as PresenterCongestionCarPlate sees it: its intents and what it is shown. */
interface CongestionCarPlateView {
    fun loadConfigIntent(): Observable<Unit>
    fun plateListIntent(): Observable<Unit>
    fun platesRequestIntent(): Observable<Unit>
    fun addPlateIntent(): Observable<Unit>
    fun removePlatesIntent(): Observable<Unit>
    fun plateDetailIntent(): Observable<PlateDetail>
    fun platesFetchedIntent(): Observable<PlateInfo>
    fun edamehClickIntent(): Observable<Unit>
    fun debtListEdamehClickIntent(): Observable<congestion.PlateItemSelectedEvent>
    fun plateRemoveIntent(): Observable<NavModelPlateItemInfo>
    fun recommendedItemClickIntent(): Observable<NavModelPlateItemInfo>
    fun inquiryIntent(): Observable<PlateDetailSecondPage>
    fun closeClickIntent(): Observable<Unit>

    fun showConfigLoading(loading: Boolean)
    fun showPlatesLoading(loading: Boolean)
    fun resetInput()
    fun showInquiryLoading(loading: Boolean)
    fun showError(err: Throwable)
    fun setPlateDetails(plateDetails: List<PlateDetail>)
    fun showLandingConfig(landingConfig: ResponseCongestionLandingConfigDomain)
    fun openTermsAndConditions(url: String, title: String)
    /**
     * The three digit groups and the letter code of the typed plate; in CongestionCarPlateState
     * the first part is two digits, the second three and the third two.
     */
    fun setPlateParts(first: String?, second: String?, third: String?, code: String?)
    /**
     * In CongestionCarPlateState, confirmEnabled is true only for a whole plate whose code is
     * among the config's plate details.
     */
    fun setConfirmEnabled(enabled: Boolean)
    fun navigateToSecondPage(page: PlateDetailSecondPage)
    fun showInquiryResult(
        page: PlateDetailSecondPage, congestionInfo: List<CongestionInfoItemDomain>, colorRange: List<Int>,
        imageId: String, vehicleCode: Int, vehicleTitle: String
    )
    fun showEmptyInquiry()
    fun setPlates(plates: List<NavModelPlateItemInfo>)
    /**
     * CongestionCarPlateState sets historyVisible true when the loaded plates are non-empty or
     * when the plates are asked for, and false when they are hidden.
     */
    fun setHistoryVisible(visible: Boolean)
    fun dismiss()
}
