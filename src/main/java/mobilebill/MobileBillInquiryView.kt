package mobilebill

import billterms.requestCodePickContact
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.bill.mobile.ResponseMobileBillInquiryDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import listeners.DismissListener
import zj.BillInquiryView

/**
 * The mobile bill page (FragmentMobileBillInquiry) under its own names, handed to its presenter's
 * zj.BillInquiryView: the number submitted is the inquiry (the button shows its progress until the
 * answer), the number typed is checked for length (offering pay), a picked contact's number and a
 * saved bill picked are filled in and inquired, the own number button sets the user's number, the
 * contact button asks for the contacts (PresenterPermission), the preset number is the bill id; the
 * answer with two terms opens the terms sheet, with one its confirm screen; a term picked in the
 * sheet is confirmed, or not payable. A saved bill's sheet dismissed asks for the saved bills again.
 */
interface MobileBillInquiryView : BillInquiryView, ErrorHandler2, DismissListener {
    var cellNumber: String
    fun showLoading(loading: Boolean)
    fun setPayEnabled(enabled: Boolean)
    fun getBackgroundRes(): Int
    fun askContactPermission()
    fun showPhoneNumber(phoneNumber: String)
    fun userPhoneNumberClicked(): Observable<Any>
    fun termBottomSheetClicked(): PublishSubject<TermDomain>
    fun contactPicked(): BehaviorSubject<String>
    fun showTerms(mobileBillInquiry: ResponseMobileBillInquiryDomain)
    fun showRecommendationLoading(loading: Boolean)
    fun numberClicked(): PublishSubject<String>
    fun getRecommendation(): BehaviorSubject<GetRecommendationEnum>
    fun onClickRecommendation(): PublishSubject<RecommendationsItemDomain>
    fun recommendationsReceived(recommendatios: List<RecommendationsItemDomain>)
    fun phoneNumberChanged(): Observable<String>
    fun contactButtonClicked(): Observable<Any>
    fun navigateToConfirm(termDomain: TermDomain)
    fun showAmountNotPayable()
    fun fillPhoneNumber(number: String)
    fun onRecommendationDismissed()
    fun recommendationDismissListener(): PublishSubject<Unit>

    /** The page's back: the presenter has no back stream, so nothing hears it. */
    fun backPressed(): PublishSubject<Unit> = PublishSubject.create()

    override fun getRecommendationPublisher() = getRecommendation()
    override fun recommendationItemClicks(): Observable<RecommendationsItemDomain> = onClickRecommendation()
    override fun retryClicks(): Observable<Unit> = Observable.never()
    override fun simulationClicks() = userPhoneNumberClicked()
    override fun estelamClicks(): Observable<String> = numberClicked().doOnNext { showLoading(true) }
    override fun contactClicks(): Observable<Any> = contactButtonClicked().doOnNext { askContactPermission() }
    override fun phoneChanges() = phoneNumberChanged()
    override fun billIdChanges(): Observable<String> = contactPicked()
    override fun getBillId() = cellNumber
    override fun statusBar() = Variable(getBackgroundRes())
    override fun termClicks(): Observable<TermDomain> = termBottomSheetClicked()

    override fun setTitle(titleId: Int?) {}
    override fun setSubtitle(subtitleId: Int?) {}
    override fun setBillId(billId: String) = showPhoneNumber(billId)
    override fun showError(error: Throwable) {
        showLoading(false)
        handleError(error, null)
    }
    override fun showTermsNotAccepted() = showAmountNotPayable()
    override fun showBillResult(billInquiryResponse: ResponseMobileBillInquiryDomain) {
        showLoading(false)
        val terms = listOfNotNull(billInquiryResponse.term, billInquiryResponse.finalTerm)
        if (terms.size > 1) showTerms(billInquiryResponse) else terms.firstOrNull()?.let { showTerm(it) }
    }
    override fun setBillIdText(id: String) = fillPhoneNumber(id)
    override fun clearBillId() = showPhoneNumber("")
    override fun showTerm(term: TermDomain) = navigateToConfirm(term)
    override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) {
        showRecommendationLoading(false)
        recommendationsReceived(recommendations)
    }
    override fun setSuggestion(inquiryEnabled: Boolean) = setPayEnabled(inquiryEnabled)
    override fun notifyDismissed() = onRecommendationDismissed()
}

/** The request codes the mobile bill page starts other screens under. */
object RequestCodes {
    fun contactPick() = requestCodePickContact
}
