package action

import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import listeners.DismissListener

/**
 * The bill page by bill id (FragmentBillInfoWithBillId) under its own names, handed to its
 * presenter's billid.EdamehClickedAction: the saved bills asked for, picked and shown (with their
 * loading), a pasted id an edit, the submitted bill the one to inquire; the inquiry's progress, the
 * id filled in, inquiry offered, the inquired term to its confirm screen, errors shown. The page has
 * no pay URL field, switch, check or details control: those streams stay silent, and manual entry
 * and a message have nothing to show. A saved bill's sheet dismissed asks for the saved bills again.
 */
interface EdamehClickedAction : billid.EdamehClickedAction, BillInfoView, DismissListener {
    val billIdInputSubject: PublishSubject<String>
    val resumeSubject: PublishSubject<Unit>
    val recommendationRequest: BehaviorSubject<GetRecommendationEnum>
    val recommendationSelected: PublishSubject<RecommendationsItemDomain>
    val billInfoSubject: PublishSubject<BillInfo>
    fun fillBillId(billId: String)
    fun requestRecommendations()
    fun onSubCodeReceived(subCode: String)
    fun showRecommendations(recommendatios: List<RecommendationsItemDomain>)
    fun setListLoading(visible: Boolean)

    override val getRecommendationInput: Subject<GetRecommendationEnum> get() = recommendationRequest
    override val billIdChanges: Observable<String> get() = billIdInputSubject
    override val plateClickedEvent: Observable<RecommendationsItemDomain> get() = recommendationSelected
    override val recommendationPublisher: Subject<BillInfo> get() = billInfoSubject
    override val urlInput: Observable<String> get() = Observable.never()
    override val toggleInput: Observable<Boolean> get() = Observable.never()
    override val checkedInput: Observable<Boolean> get() = Observable.never()
    override val recommendationRetry: Observable<Unit> get() = Observable.never()
    override val plateDetailsInput: Observable<Boolean> get() = Observable.never()

    override fun billIdInquiryEnabled(enabled: Boolean) = setInquiryVisible(enabled)
    override fun renderError(error: Throwable) = handleError(error, null)
    override fun showConfirmProgress(loading: Boolean) = showLoading(loading)
    override fun setDetailsVisibility(visible: Boolean) = setListLoading(visible)
    override fun showPlateInfo(info: TermDomain) = navigateToConfirm(info)
    override fun setPlateIdText(id: String) = fillBillId(id)
    override fun setConfirmVisibility(visible: Boolean) = setSubmitEnabled(visible)
    override fun setManualVisibility(visible: Boolean) {}
    override fun connectManual() {}
    override fun setPlateAutocompleteList(items: List<RecommendationsItemDomain>) = showRecommendations(items)
    override fun setInquiryError(message: String) = handleError(Throwable(message), null)
    override fun setHTML(message: String?) {}
    override fun notifyDismissed() = requestRecommendations()
}
