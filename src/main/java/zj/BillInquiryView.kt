package zj

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.ResponseMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import mainpage.OneShot

/**
 * The mobile bill page as PresenterMobileBillInquiry sees it: the saved bills asked for and picked,
 * retry, the user's own number asked for, a number to inquire, the contact button, the number typed,
 * a number picked elsewhere, the preset number, the status bar's colour, a term picked; what it shows
 * (the own number, errors, a term that can't be paid, the inquiry's result, a number to fill in and
 * inquire, a term to confirm, the saved bills, whether the number typed is whole).
 */
interface BillInquiryView {
    fun getRecommendationPublisher(): BehaviorSubject<GetRecommendationEnum>
    fun recommendationItemClicks(): Observable<RecommendationsItemDomain>
    fun retryClicks(): Observable<Unit>
    fun simulationClicks(): Observable<Any>
    fun estelamClicks(): Observable<String>
    fun contactClicks(): Observable<Any>
    fun phoneChanges(): Observable<String>
    fun billIdChanges(): Observable<String>
    fun getBillId(): String
    fun statusBar(): Variable<Int>
    fun termClicks(): Observable<TermDomain>

    fun setTitle(titleId: Int?)
    fun setSubtitle(subtitleId: Int?)
    fun setBillId(billId: String)
    fun showError(error: Throwable)
    fun showTermsNotAccepted()
    fun showBillResult(billInquiryResponse: ResponseMobileBillInquiryDomain)
    fun setBillIdText(id: String)
    fun clearBillId()
    fun showTerm(term: TermDomain)
    fun showRecommendations(recommendations: List<RecommendationsItemDomain>)
    fun setSuggestion(inquiryEnabled: Boolean)
}

/** What the mobile bill page renders; each OneShot is acted on once. */
data class BillInquiryState(
    val titleId: Int? = null,
    val subtitleId: Int? = null,
    val ownNumber: OneShot<String?> = OneShot(null, null),
    val error: OneShot<Throwable?> = OneShot(null, null),
    val termNotPayable: OneShot<Boolean?> = OneShot(null, null),
    val inquiry: ResponseMobileBillInquiryDomain? = null,
    val inquiryLoaded: OneShot<Boolean?> = OneShot(null, null),
    val fillNumber: OneShot<Boolean?> = OneShot(null, null),
    val pickedNumber: String = "",
    val clearNumber: OneShot<Boolean?> = OneShot(null, null),
    val term: OneShot<TermDomain?> = OneShot(null, null),
    val recommendation: OneShot<RecommendationsItemDomain?> = OneShot(null, null),
    val recommendationsLoaded: OneShot<Boolean?> = OneShot(null, null),
    val recommendations: List<RecommendationsItemDomain>? = null,
    val inquiryEnabled: Boolean = false,
    val operators: List<OperatorsDomain>? = null
)

private typealias S = BillInquiryState

/** The saved bills are on their way, or asked for again: nothing to show yet. */
class RecommendationsLoading : PartialViewState<S> {
    override fun reduce(state: S) = state
}

class RefreshAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** A number went to inquiry, or the own number was asked for. */
class LoadingAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The contact button (the page asks for the contacts itself). */
class NoOpAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The status bar's colour was published. */
class StatusBarResult : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The saved bills came: shown once. */
class RecommendationsLoaded(private val response: ResponseRecommendationDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(recommendations = response.recommendations, recommendationsLoaded = OneShot(true, null))
}

class RecommendationsError(private val error: Throwable) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(error = OneShot(error, null))
}

class ErrorAction(private val error: Throwable) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(error = OneShot(error, null))
}

/** A saved bill picked: its id is filled in and inquired. */
class RecommendationItemSelected(private val recommendationItem: RecommendationsItemDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(recommendation = OneShot(recommendationItem, null))
}

/** The user's own number, set in the field. */
class SimulationResult(private val cellNumber: String, private val isDirect: Boolean) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(ownNumber = OneShot(cellNumber, null))
}

/** The number's result: its term or terms shown once. */
class BillInquiryLoaded(private val response: ResponseMobileBillInquiryDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(inquiry = response, inquiryLoaded = OneShot(true, null))
}

/** The number typed is whole (11 digits): inquiry is offered. */
class BillIdLengthValidated(private val validLength: Boolean) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(inquiryEnabled = validLength)
}

/** A number picked elsewhere: filled in and inquired once (the same number handed again is not). */
class PhoneNumberChecked(private val phoneNumber: String) : PartialViewState<S> {
    override fun reduce(state: S) =
        if (phoneNumber.isEmpty() || phoneNumber == state.pickedNumber) state
        else state.copy(pickedNumber = phoneNumber, fillNumber = OneShot(true, null))
}

class OperatorsLoaded(val operators: List<OperatorsDomain>) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(operators = operators)
}

/** The operators and the user's profile at the start: a preset number is filled in and inquired. */
class BillInquiryRequest(
    private val phoneNumber: String,
    private val operators: List<OperatorsDomain>?,
    private val hasId: Boolean,
    private val billType: BillType
) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(operators = operators ?: state.operators, fillNumber = OneShot(hasId, null))
}

/** A term picked in the terms sheet: confirmed when it has an amount, else it can't be paid. */
class TermLoaded(private val fee: TermDomain) : PartialViewState<S> {
    override fun reduce(state: S) =
        if ((fee.amount ?: 0) > 0) state.copy(term = OneShot(fee, null)) else state.copy(termNotPayable = OneShot(true, null))
}
