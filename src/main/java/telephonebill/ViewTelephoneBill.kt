package telephonebill

import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import listeners.DismissListener
import mainpage.OneShot
import subscriptioncode.ViewEvents

/**
 * The fixed line bill page (FragmentTelephoneBill) under its own names, handed to its presenter's
 * TelephoneBillView: resumed is the page entered, the number submitted (with its terms' titles) the
 * inquiry, the number typed the identifier (shown back as the subtitle: inquiry is offered once there
 * is one), a picked contact's number the code set in the field, the contact button's clicks (whether
 * the contacts may be read) the code hint, which asks for the contacts through PresenterPermission; a
 * term picked in the terms sheet, a saved bill picked. The inquiry's progress is the button's, the
 * inquired term opens the confirm screen (the inquiry cleared, so that a page shown again does not ask
 * again), two terms the terms sheet, a term of no amount is not payable. A saved bill's sheet
 * dismissed asks for the saved bills again. The page has no back control (its holder has).
 */
interface ViewTelephoneBill : TelephoneBillView, ErrorHandler2, DismissListener {
    var enabledSubject: Observable<Boolean>
    val inputTextSubject: BehaviorSubject<String>
    val contactNumberSubject: BehaviorSubject<String>
    val inquiryInfoSubject: BehaviorSubject<TelephoneInquiryInfo>
    val termSelectedSubject: PublishSubject<TermDomain>
    val recommendationSelectedSubject: PublishSubject<RecommendationsItemDomain>
    val resumeSubject: PublishSubject<Unit>
    val recommendationStateSubject: BehaviorSubject<GetRecommendationEnum>
    fun clearInquiry()
    fun navigateToConfirm(it: TermDomain)
    fun showLoading(etManually: Boolean)
    fun setContactNumber(it: String)
    fun showAmountNotPayable()
    fun setPhoneNumberAndInquire(phoneNumber: String)
    fun showTermSelection(infos: List<TermDomain>)
    fun requestContactsPermission()
    fun showRecommendationsLoading(isLoading: Boolean)
    fun setInquiryButtonEnabled(enableView: Boolean)
    fun recommendationsReceived(recommendatios: List<RecommendationsItemDomain>)
    fun onBottomSheetDismissed()

    override val entryEvents: Observable<Unit> get() = resumeSubject
    override val recommendationTrigger: ViewEvents<GetRecommendationEnum> get() = ViewEvents(recommendationStateSubject)
    override val detailsEvents: Observable<RecommendationsItemDomain> get() = recommendationSelectedSubject
    override val validateClicks: Observable<TelephoneInquiryInfo> get() = inquiryInfoSubject
    override val errorEvents: Observable<Boolean> get() = enabledSubject
    override val amountEvents: Observable<String> get() = contactNumberSubject
    override val balanceEvents: Observable<String> get() = inputTextSubject
    override val termEvents: Observable<TermDomain> get() = termSelectedSubject
    override val entryClicks: Observable<Unit> get() = Observable.never()

    override fun handle(error: OneShot<Throwable?>) {
        error.value?.let { showLoading(false); handleError(it, null) }
    }
    override fun clearAmount() = showLoading(true)
    override fun setTitle(title: String) {}
    override fun setSubtitle(subtitle: String) = setInquiryButtonEnabled(subtitle.isNotEmpty())
    override fun showTerm(term: TermDomain) {
        showLoading(false)
        clearInquiry()
        navigateToConfirm(term)
    }
    override fun showTerms(terms: List<TermDomain>) {
        showLoading(false)
        clearInquiry()
        showTermSelection(terms)
    }
    override fun showAmountEmpty() = showAmountNotPayable()
    override fun setCode(code: String) = setContactNumber(code)
    override fun showCodeHint() = requestContactsPermission()
    override fun setRecommendationId(id: String) = setPhoneNumberAndInquire(id)
    override fun setLoading(loading: Boolean) = showRecommendationsLoading(loading)
    override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) = recommendationsReceived(recommendations)
    override fun notifyDismissed() = onBottomSheetDismissed()
}
