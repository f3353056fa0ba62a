package ak

import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillConfigItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.LandingConfigDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/**
 * The bill types screen to its presenter (PresenterSelectBill): the bill types and the user's
 * saved bills asked for, a type or a saved bill picked, the saved bills opened, the screen closed.
 */
interface SelectBillView {
    fun refreshes(): Observable<Boolean>
    fun retries(): Observable<Unit>
    fun returnClicks(): Observable<Unit>
    fun billClicks(): Observable<NavigateBillInfo>
    fun recommendationClicks(): Observable<Unit>
    fun closeClicks(): Observable<Unit>
    fun dismissClicks(): Observable<Unit>
    fun recommendationsRequests(): Observable<Unit>
    fun navigateBillRequests(): Observable<NavigateBillInfo>

    fun setRefreshing(refreshing: Boolean)
    fun setEntryLoading(loading: Boolean)
    fun handleError(error: OneShot<Throwable?>)
    fun showBillType(billType: BillType?)
    fun showBillConfig(configs: List<BillConfigItemDomain>)
    fun showNoBillConfig()
    fun showLanding(landing: LandingConfigDomain)
    fun showRecommendations(recommendations: List<RecommendationsItemDomain>, billType: BillType?, config: List<BillConfigItemDomain>?)
    fun showMessage(message: String)
    fun setRecommendationVisible(visible: Boolean)
    fun navigateToBill(info: NavigateBillInfo)
    fun openRecommendations()
    fun dismiss()
}

/**
 * What the bill types screen renders: the types and landing once loaded (or none, when they could
 * not be), the saved bills, the loading, and what is done once (an error, a message, the bill
 * picked, the saved bills opened, the screen closed).
 */
data class PlateDetailAction(
    val isRefreshing: Boolean = false,
    val isEntryLoading: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val configLoaded: OneShot<Boolean> = OneShot(false, false),
    val billType: BillType? = null,
    val billConfig: List<BillConfigItemDomain>? = null,
    val landingConfig: LandingConfigDomain? = null,
    val recommendations: List<RecommendationsItemDomain>? = null,
    val message: OneShot<String?> = OneShot(null, null),
    val navigateBill: OneShot<NavigateBillInfo?> = OneShot(null, null),
    val openRecommendations: OneShot<Boolean> = OneShot(false, false),
    val dismiss: OneShot<Boolean> = OneShot(false, false)
)

/** The bill types are being fetched: pulled to refresh, or at the screen's entry. */
class BillConfigLoadingAction(private val isRefreshing: Boolean) : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) =
        state.copy(isRefreshing = isRefreshing, isEntryLoading = !isRefreshing, error = OneShot(null, null))
}

/** The bill types, the landing and the saved bills fetched. */
class PlateDetailsLoadedAction(
    private val landing: LandingConfigDomain?,
    private val configs: List<BillConfigItemDomain>,
    private val recommendations: List<RecommendationsItemDomain?>
) : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) = state.copy(
        isRefreshing = false, isEntryLoading = false, configLoaded = OneShot(true, false),
        landingConfig = landing, billConfig = configs, recommendations = recommendations.filterNotNull()
    )
}

/** The bill types could not be fetched: the error, and the screen without types. */
class BillConfigErrorAction(private val error: Throwable) : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) = state.copy(
        isRefreshing = false, isEntryLoading = false, error = OneShot(error, null),
        configLoaded = OneShot(true, false), billConfig = null
    )
}

/** The saved bills fetched again. */
class PlateAddedAction(private val response: ResponseRecommendationDomain) : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) =
        state.copy(recommendations = response.recommendations, configLoaded = OneShot(true, false))
}

/** A bill type picked: its bill pages open, or its message shows when the type is not active. */
class BillTypeClickedAction(private val info: NavigateBillInfo) : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) =
        if (!info.isAvtive) state.copy(message = OneShot(info.message, null))
        else state.copy(billType = info.type, navigateBill = OneShot(info, null))
}

/** A saved bill picked: its bill pages open with its id. */
class RecommendClickedAction(private val info: NavigateBillInfo) : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) = state.copy(billType = info.type, navigateBill = OneShot(info, null))
}

/** The saved bills opened. */
class RetryAction : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) = state.copy(openRecommendations = OneShot(true, false))
}

/** Nothing to change on the screen (a return, a saved bill's row, saved bills that did not come). */
class CongestionCarPlateView : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) = state
}

/** The screen is closed. */
class InternetPackageState : PartialViewState<PlateDetailAction> {
    override fun reduce(state: PlateDetailAction) = state.copy(dismiss = OneShot(true, false))
}
