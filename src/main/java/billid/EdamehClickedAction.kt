package billid

import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import mainpage.OneShot

/**
 * The bill page by bill id as PresenterBillInfoWithBillId sees it: the saved bills asked for and
 * picked, the bill id typed or edited, a bill handed on to inquire; what it shows (the inquiry's
 * progress and error, the inquired term, the saved bills, the id filled in, inquiry offered).
 */
interface EdamehClickedAction {
    val getRecommendationInput: Subject<GetRecommendationEnum>
    val billIdChanges: Observable<String>
    val plateClickedEvent: Observable<RecommendationsItemDomain>
    val recommendationPublisher: Subject<BillInfo>
    val billIdInput: Observable<String>
    val urlInput: Observable<String>
    val toggleInput: Observable<Boolean>
    val checkedInput: Observable<Boolean>
    val recommendationRetry: Observable<Unit>
    val plateDetailsInput: Observable<Boolean>

    fun billIdInquiryEnabled(enabled: Boolean)
    fun renderError(error: Throwable)
    fun showConfirmProgress(loading: Boolean)
    fun setDetailsVisibility(visible: Boolean)
    fun showPlateInfo(info: TermDomain)
    fun setPlateIdText(id: String)
    fun setConfirmVisibility(visible: Boolean)
    fun setManualVisibility(visible: Boolean)
    fun connectManual()
    fun setPlateAutocompleteList(items: List<RecommendationsItemDomain>)
    fun setInquiryError(message: String)
    fun setHTML(message: String?)
}

/**
 * What the bill id page renders: the inquiry's progress, error and inquired bill (its term shown
 * once), the typed id (inquiry offered once there is one), a saved bill picked (inquired once), the
 * saved bills with their loading.
 */
data class StateBillInfoWithBillId(
    val isLoading: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val consumerInfoResponse: ResponseBillInquieyDomain? = null,
    val plateInfoVisible: OneShot<Boolean> = OneShot(false, false),
    val selectedItem: OneShot<RecommendationsItemDomain?> = OneShot(null, null),
    val plateId: String = "",
    val plateIdChanged: OneShot<Boolean> = OneShot(false, false),
    val idInquiryEnabled: Boolean = false,
    val manualVisible: Boolean = false,
    val inquiryEnabled: OneShot<Boolean> = OneShot(false, false),
    val plateListVisible: Boolean = false,
    val showRecommendationForm: OneShot<Boolean> = OneShot(false, false),
    val recommendationItems: List<RecommendationsItemDomain>? = null,
    val selectedPlate: OneShot<String?> = OneShot(null, null),
    val message: String? = null
)

private typealias S = StateBillInfoWithBillId

/** The bill id edited: the inquired bill is dropped. */
class InquiryResetAction : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(consumerInfoResponse = null)
}

/** A saved bill picked: its id is filled in and inquired, once. */
class PlateClickedAction(private val item: RecommendationsItemDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(selectedItem = OneShot(item, null))
}

/** The inquiry is on its way: no second press. */
class InquiryRequestedAction : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(isLoading = true, idInquiryEnabled = false)
}

/** The bill inquired: its term is shown once. */
class InquiryLoadedAction(private val response: ResponseBillInquieyDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(
        isLoading = false, idInquiryEnabled = state.plateId.isNotBlank(),
        consumerInfoResponse = response, plateInfoVisible = OneShot(true, false)
    )
}

/** The inquiry refused: the error is shown once and the inquiry can be asked again. */
class InquiryErrorAction(private val error: Throwable) : PartialViewState<S> {
    override fun reduce(state: S) =
        state.copy(isLoading = false, idInquiryEnabled = state.plateId.isNotBlank(), error = OneShot(error, null))
}

/** The bill id typed: inquiry is offered once there is one. */
class BillIdAction(private val billId: String) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(plateId = billId, idInquiryEnabled = !state.isLoading && billId.isNotBlank())
}

/** The page's pay URL: the presenter holds its own, nothing to change. */
class PayUrlAction(@Suppress("unused") private val url: String) : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The manual entry switched on or off. */
class ToggleAction(private val on: Boolean) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(manualVisible = on)
}

/** Checked: the manual entry is to be joined, once. */
class CheckedAction(private val checked: Boolean) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(inquiryEnabled = OneShot(checked, false))
}

/** The inquired bill's details shown or not. */
class PlateInfoAction(private val visible: Boolean) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(plateInfoVisible = OneShot(visible, false))
}

/** Shortly after the page opens: its first render. */
class PlateSelectedAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The saved bills are on their way. */
class PlatesRequestedAction : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(plateListVisible = true)
}

/** The saved bills asked again: what is shown stays until they come. */
class PlatesFetchedAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The saved bills came: they are shown once. */
class ConfigLoadedAction(private val response: ResponseRecommendationDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(
        plateListVisible = false, recommendationItems = response.recommendations, showRecommendationForm = OneShot(true, false)
    )
}

/** The saved bills could not be had: the error is shown once, the page goes on without them. */
class ErrorAction(private val error: Throwable) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(plateListVisible = false, error = OneShot(error, null))
}
