package carplate

import com.prisalin.app.android.domain.model.congestion.inquiry.ResponseCongestionInquiryDomain
import com.prisalin.app.android.domain.model.congestion.plates.ResponsePlateItemCongestionDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionConfigDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionLandingConfigDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionPlateDetailDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.view_plate.PlateInfo
import com.prisalin.navigation.model.bill.PlateDetail
import com.prisalin.navigation.model.bill.PlateDetailSecondPage
import com.prisalin.navigation.model.toll.NavModelPlateItemInfo
import jk.toPlateString
import mainpage.OneShot

private fun once() = OneShot(true, false)
private fun never() = OneShot(false, false)

/**
 * The congestion landing: the config (plate letters, landing texts), the user's plates, the plate
 * being typed (its parts and letter code), the inquiry of a plate's days, and one-shot events.
 */
data class CongestionCarPlateState(
    val configLoading: Boolean = false,
    val platesLoading: Boolean = false,
    val inquiryLoading: Boolean = false,
    val error: Throwable? = null,
    val landingConfig: ResponseCongestionLandingConfigDomain? = null,
    val plateDetails: List<ResponseCongestionPlateDetailDomain> = emptyList(),
    val plates: List<ResponsePlateItemCongestionDomain> = emptyList(),
    val inputFirstPart: String? = null,
    val inputSecondPart: String? = null,
    val inputThirdPart: String? = null,
    val plateFirstPart: String? = null,
    val plateSecondPart: String? = null,
    val plateThirdPart: String? = null,
    val plateCode: String? = null,
    val inquiry: ResponseCongestionInquiryDomain? = null,
    val historyVisible: Boolean = false,
    val resetInputEvent: OneShot<Boolean> = never(),
    val showPlateDetailsEvent: OneShot<Boolean> = never(),
    val openTermsEvent: OneShot<Boolean> = never(),
    val navigateSecondPageEvent: OneShot<Boolean> = never(),
    val showInquiryResultEvent: OneShot<Boolean> = never(),
    val showPlatesEvent: OneShot<Boolean> = never(),
    val dismissEvent: OneShot<Boolean> = never()
) {
    /** A whole plate: two digits, a letter of the config, three digits and the two-digit region. */
    val confirmEnabled: Boolean
        get() = plateFirstPart?.length == 2 && plateSecondPart?.length == 3 && plateThirdPart?.length == 2 &&
            plateDetails.any { it.code == plateCode }

    /** The plate [plateNo] (9 characters: two digits, the letter code, five digits) as the typed plate. */
    fun withPlate(plateNo: String) = copy(
        plateFirstPart = plateNo.substring(0, 2), plateCode = plateNo.substring(2, 4),
        plateSecondPart = plateNo.substring(4, 7), plateThirdPart = plateNo.substring(7, 9),
        inputFirstPart = plateNo.substring(0, 2), inputSecondPart = plateNo.substring(4, 7), inputThirdPart = plateNo.substring(7, 9)
    )

    /** Inquires the typed plate once it is whole. */
    fun inquire() = if (confirmEnabled) copy(navigateSecondPageEvent = once(), error = null) else this
}

/** The plate [page] as the 9-character number that the backend keeps. */
fun mapPlateDetail(page: PlateDetailSecondPage): String = toPlateString(page)

/** The config and the user's plates, with the plates' error if only they failed. */
class PlateDetailsResult(
    val config: ResponseCongestionConfigDomain,
    val plates: List<ResponsePlateItemCongestionDomain>?,
    val error: Throwable?
)

/** The config's loading began. */
class ConfigLoadedAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(configLoading = true, platesLoading = true, error = null)
}

/** A change of the landing; the loaded results are of this type, so that their streams start with a loading one. */
typealias CarPlateAction = PartialViewState<CongestionCarPlateState>

private fun action(reduce: (CongestionCarPlateState) -> CongestionCarPlateState): CarPlateAction = object : CarPlateAction {
    override fun reduce(state: CongestionCarPlateState) = reduce(state)
}

/** The config and the user's plates loaded. */
fun PlateDetailsLoadedAction(
    config: ResponseCongestionConfigDomain,
    plates: List<ResponsePlateItemCongestionDomain>?,
    error: Throwable?
): CarPlateAction = action { state ->
    state.copy(
        configLoading = false, platesLoading = false, error = error, landingConfig = config.landingConfig,
        plateDetails = config.plateDetails, plates = plates.orEmpty(), historyVisible = !plates.isNullOrEmpty(),
        showPlatesEvent = once()
    )
}

class ErrorAction(private val error: Throwable) : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(configLoading = false, platesLoading = false, error = error)
}

/** The plate letters are asked for. */
class PlateListAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(showPlateDetailsEvent = once())
}

/** The user's plates are asked for. */
class PlatesRequestedAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(historyVisible = true, showPlatesEvent = once())
}

/** A new plate is to be typed: the input starts empty. */
class PlateAddedAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(
        plateFirstPart = null, plateSecondPart = null, plateThirdPart = null, plateCode = null,
        inputFirstPart = null, inputSecondPart = null, inputThirdPart = null, resetInputEvent = once()
    )
}

/** The user's plates are hidden. */
class PlatesRemovedAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(historyVisible = false)
}

/** A plate letter chosen. */
class PlateDetailAction(private val detail: PlateDetail) : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(plateCode = detail.code)
}

/** The typed plate's parts. */
class PlatesFetchedAction(private val plate: PlateInfo) : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(
        plateFirstPart = plate.first, plateSecondPart = plate.third, plateThirdPart = plate.forth,
        plateCode = plate.second.ifEmpty { state.plateCode }
    )
}

/** Continue: the typed plate is inquired. */
class EdamehClickedAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.inquire()
}

/** A plate chosen by its number: it is inquired. */
class PlateSelectedAction(private val plateNo: String, private val plateCode: String?, private val plateTitle: String?) :
    PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.withPlate(plateNo).inquire()
}

/** A saved plate tapped: it is inquired. */
class RecommendClickedAction(private val plate: NavModelPlateItemInfo) : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.withPlate(plate.plateNo).inquire()
}

/** A saved plate's removal began: its row shows loading. */
class PlateInfoAction(private val plateNo: String) : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(
        plates = state.plates.map { if (it.plateNo == plateNo) it.copy(isLoading = true) else it }, showPlatesEvent = once()
    )
}

/** A saved plate removed. */
fun PlateClickedAction(plateNo: String): CarPlateAction = action { state ->
    state.copy(plates = state.plates.filter { it.plateNo != plateNo }, showPlatesEvent = once())
}

class InquiryResetAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(inquiryLoading = true, inquiry = null, error = null)
}

fun InquiryLoadedAction(inquiry: ResponseCongestionInquiryDomain): CarPlateAction = action { state ->
    state.copy(inquiryLoading = false, inquiry = inquiry, showInquiryResultEvent = once())
}

class InquiryErrorAction(private val error: Throwable) : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(inquiryLoading = false, error = error)
}

class CloseAction : PartialViewState<CongestionCarPlateState> {
    override fun reduce(state: CongestionCarPlateState) = state.copy(dismissEvent = once())
}
