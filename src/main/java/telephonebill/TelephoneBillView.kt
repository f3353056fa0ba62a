package telephonebill

import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot
import subscriptioncode.ViewEvents
import textinput.TextValue

/**
 * The fixed line bill page as PresenterTelephoneBill sees it: the page entered and left, the saved
 * bills asked for and picked, a number to inquire (with its terms' titles), a term picked, a number
 * picked elsewhere, the code hint asked for; what it shows (the inquired term or terms, a term's
 * amount or none, the number, the saved bills and their loading, errors).
 */
interface TelephoneBillView {
    val entryEvents: Observable<Unit>
    val recommendationTrigger: ViewEvents<GetRecommendationEnum>
    val detailsEvents: Observable<RecommendationsItemDomain>
    val validateClicks: Observable<TelephoneInquiryInfo>
    val errorEvents: Observable<Boolean>
    val amountEvents: Observable<String>
    val balanceEvents: Observable<String>
    val termEvents: Observable<TermDomain>
    val entryClicks: Observable<Unit>

    fun handle(error: OneShot<Throwable?>)
    fun clearAmount()
    fun setTitle(title: String)
    fun setSubtitle(subtitle: String)
    fun showTerm(term: TermDomain)
    fun showTerms(terms: List<TermDomain>)
    fun showAmountEmpty()
    fun setCode(code: String)
    fun showCodeHint()
    fun setRecommendationId(id: String)
    fun setLoading(loading: Boolean)
    fun showRecommendations(recommendations: List<RecommendationsItemDomain>)
}

/** A fixed line number to inquire, with the titles of its mid and final terms. */
data class TelephoneInquiryInfo(val billInfo: String, val amount: String, val code: String)

/** The inquiry asked for: the terms' titles and the number. */
data class PayRequest(val billInfo: String, val amount: String, val code: TextValue)

/**
 * What the fixed line bill page renders: the inquiry's progress (it clears the shown amount), error
 * and result, a term picked, a number set, the code hint, a saved bill picked, the saved bills.
 */
data class TelephoneBillState(
    val title: String = "",
    val subtitle: String = "",
    val error: OneShot<Throwable?> = OneShot(null, null),
    val loading: OneShot<Boolean?> = OneShot(null, null),
    val inquiry: OneShot<ResponseBillInquieyDomain?> = OneShot(null, null),
    val amount: OneShot<TermDomain?> = OneShot(null, null),
    val code: OneShot<String?> = OneShot(null, null),
    val codeHint: OneShot<Boolean> = OneShot(false, false),
    val recommendation: OneShot<RecommendationsItemDomain?> = OneShot(null, null),
    val recommendationLoading: Boolean = false,
    val recommendationsLoaded: OneShot<Boolean> = OneShot(false, false),
    val recommendations: List<RecommendationsItemDomain>? = null
)

private typealias S = TelephoneBillState

/** The page entered: its first render. */
class EntryAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The page left (back tracked): its holder closes it. */
class CloseAction : PartialViewState<S> {
    override fun reduce(state: S) = state
}

/** The inquiry is on its way: the amount shown is cleared. */
class InquiryStartAction : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(loading = OneShot(true, null))
}

/** The number inquired: its term or terms are shown once. */
class InquirySuccessAction(private val response: ResponseBillInquieyDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(inquiry = OneShot(response, null))
}

/** An inquiry or a term refused: the error is shown once. */
class ErrorAction(private val error: Throwable) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(error = OneShot(error, null))
}

/** The code hint asked for (shown once when true). */
class BooleanAction(private val show: Boolean) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(codeHint = OneShot(show, false))
}

/** A number picked elsewhere (a contact): it is set in the field once. */
class CodeAction(private val code: TextValue) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(code = OneShot(code.value, null))
}

/** The number typed: the subtitle (the page offers inquiry once there is one). */
class IdentifierAction(private val identifier: TextValue) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(subtitle = identifier.value)
}

/** A term picked: its amount is shown once, or that it has none. */
class TermAction(private val term: TermDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(amount = OneShot(term, null))
}

/** A saved bill picked: its number is set once. */
class RecommendationItemAction(private val item: RecommendationsItemDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(recommendation = OneShot(item, null))
}

/** The saved bills are on their way. */
class RecommendationsStartAction : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(recommendationLoading = true)
}

/** The saved bills came: they are shown once. */
class RecommendationsSuccessAction(private val response: ResponseRecommendationDomain) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(
        recommendationLoading = false, recommendations = response.recommendations, recommendationsLoaded = OneShot(true, false)
    )
}

/** The saved bills could not be had: the page goes on without them. */
class RecommendationsFailureAction(private val error: Throwable) : PartialViewState<S> {
    override fun reduce(state: S) = state.copy(recommendationLoading = false, error = OneShot(error, null))
}
