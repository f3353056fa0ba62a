/*
 * Adapts the congestion presenter's contract to a screen described by its own PublishSubjects and
 * methods. Each intent the presenter reads is one of these subjects, or for loadConfigIntent a
 * merge of two. Each presenter call is forwarded to a screen method, so an implementer only
 * supplies the subjects and the declared or inherited screen methods. toNavModel copies a day's
 * date, amount and selection flag into the price selection's model.
 */
package congestion

import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionLandingConfigDomain
import com.prisalin.app.android.ui.congestion.pricing.NavModelCongestionInfoItem
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.navigation.model.bill.PlateDetail
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import platelist.CongestionPlateListView
import platelist.CongestionPlateNavigation

/** A plate chosen by its number, code and title. */
data class PlateItemSelectedEvent(val plateNo: String, val plateCode: String?, val plateTitle: String?)

/** A day to buy as the price selection's argument. */
fun CongestionInfoItemDomain.toNavModel() = NavModelCongestionInfoItem(date, amount, isSelected)

/**
 * The congestion landing (FragmentCongestionCarPlate): its streams and what it shows, under its own
 * names; the presenter's intents and calls (carplate.CongestionCarPlateView) are handed to them.
 * The screen has no control to list, add or hide plates, no input reset and no history toggle.
 */
interface CongestionCarPlateView : carplate.CongestionCarPlateView, CongestionPlateListView, CongestionPlateNavigation {
    /**
     * Each emission asks the presenter for the plate list.
     */
    val secondClicks: PublishSubject<Unit>
    val plateDetailSubject: PublishSubject<PlateDetail>
    val plateSelectedSubject: PublishSubject<PlateInfo>
    val continueClicks: PublishSubject<Unit>
    /**
     * Backs debtListEdamehClickIntent: the chosen plate's number with its code and title.
     */
    val stateSubject: PublishSubject<PlateItemSelectedEvent>
    val secondPageSubject: PublishSubject<PlateDetailSecondPage>
    /**
     * Merged with resumeSubject in loadConfigIntent, so either one triggers a config load.
     */
    val refreshes: PublishSubject<Unit>
    val plateActionSubject: PublishSubject<NavModelPlateItemInfo>
    val plateSelectSubject: PublishSubject<NavModelPlateItemInfo>
    val infoClicks: PublishSubject<Unit>
    val resumeSubject: PublishSubject<Unit>
    val backSubject: PublishSubject<Unit>

    fun showEmptyPriceList()
    fun setLandingConfig(landingConfig: ResponseCongestionLandingConfigDomain)
    fun showRetryWithDescription(info: String?, url: String?, color: String?, textColor: String?)
    fun showPlateDetails(plateDetails: List<PlateDetail>)
    fun setContinueEnabled(enabled: Boolean)
    fun setShouldRefresh(shouldRefresh: Boolean)
    fun setLoading(value: Boolean)

    override fun loadConfigIntent(): Observable<Unit> = Observable.merge(resumeSubject, refreshes)
    override fun plateListIntent(): Observable<Unit> = secondClicks
    /**
     * never() neither emits nor completes, so the presenter's request, add and remove paths never
     * fire from this view.
     */
    override fun platesRequestIntent(): Observable<Unit> = Observable.never()
    override fun addPlateIntent(): Observable<Unit> = Observable.never()
    override fun removePlatesIntent(): Observable<Unit> = Observable.never()
    override fun plateDetailIntent(): Observable<PlateDetail> = plateDetailSubject
    override fun platesFetchedIntent(): Observable<PlateInfo> = plateSelectedSubject
    override fun edamehClickIntent(): Observable<Unit> = continueClicks
    override fun debtListEdamehClickIntent(): Observable<PlateItemSelectedEvent> = stateSubject
    override fun plateRemoveIntent(): Observable<NavModelPlateItemInfo> = plateActionSubject
    override fun recommendedItemClickIntent(): Observable<NavModelPlateItemInfo> = plateSelectSubject
    override fun inquiryIntent(): Observable<PlateDetailSecondPage> = secondPageSubject
    override fun closeClickIntent(): Observable<Unit> = backSubject

    /**
     * There are three separate loading states: config goes to setLoadingVisible, plates to
     * setRefreshing, and the inquiry to setLoading.
     */
    override fun showConfigLoading(loading: Boolean) = setLoadingVisible(loading)
    override fun showPlatesLoading(loading: Boolean) = setRefreshing(loading)
    override fun resetInput() {}
    override fun showInquiryLoading(loading: Boolean) = setLoading(loading)
    override fun setPlateDetails(plateDetails: List<PlateDetail>) = showPlateDetails(plateDetails)
    override fun showLandingConfig(landingConfig: ResponseCongestionLandingConfigDomain) = setLandingConfig(landingConfig)
    override fun openTermsAndConditions(url: String, title: String) = openWebView(url, title)
    /**
     * Plate parts sent by the presenter are not shown.
     */
    override fun setPlateParts(first: String?, second: String?, third: String?, code: String?) {}
    override fun setConfirmEnabled(enabled: Boolean) = setContinueEnabled(enabled)
    override fun navigateToSecondPage(page: PlateDetailSecondPage) = onSecondPageSelected(page)
    /**
     * The inquiry result is passed to navigateToPrice unchanged, in the same argument order.
     */
    override fun showInquiryResult(
        page: PlateDetailSecondPage, congestionInfo: List<CongestionInfoItemDomain>, colorRange: List<Int>,
        imageId: String, vehicleCode: Int, vehicleTitle: String
    ) = navigateToPrice(page, congestionInfo, colorRange, imageId, vehicleCode, vehicleTitle)
    /**
     * An inquiry with no days shows the empty price list instead of navigating.
     */
    override fun showEmptyInquiry() = showEmptyPriceList()
    override fun setHistoryVisible(visible: Boolean) {}
}
