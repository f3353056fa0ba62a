package views

import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import subscriptioncode.ViewEvents

/**
 * The bill page by subscription code (FragmentBillInfoSubscriptionCode) under its own names, handed
 * to its presenter's subscriptioncode.BillInfoSubscriptionView: the code typed, submitted, the saved
 * bills asked for and picked, the page resumed (nothing to change); the inquired term opens its
 * confirm screen, the code the presenter sets is shown. The page's title is its arguments'.
 */
interface BillInfoSubscriptionView : subscriptioncode.BillInfoSubscriptionView, ErrorHandler2 {
    fun showSubCode(subCode: String)
    fun navigateToBillConfirm(info: TermDomain)
    fun requestRecommendations(): BehaviorSubject<GetRecommendationEnum>
    fun showLoading(loading: Boolean)
    fun billType(): BillType
    fun selectRecommendation(): PublishSubject<RecommendationsItemDomain>
    fun submitSubCode(): PublishSubject<String>
    fun showRecommendationsLoading(show: Boolean)
    fun subCodeChanges(): Observable<String?>
    fun viewResumed(): PublishSubject<Unit>

    override val infoClicks: Observable<String> get() = subCodeChanges().map { it ?: "" }
    override val validateClicks: ViewEvents<String> get() = ViewEvents(submitSubCode())
    override val recommendationTrigger: ViewEvents<GetRecommendationEnum> get() = ViewEvents(requestRecommendations())
    override val itemClicks: Observable<RecommendationsItemDomain> get() = selectRecommendation()
    override val scrollEvents: Observable<Unit> get() = viewResumed()
    override val billIdentifier: BillType? get() = billType()

    override fun setTitle(title: String) {}
    override fun handle(error: Throwable) = handleError(error, null)
    override fun showTerm(term: TermDomain) = navigateToBillConfirm(term)
    override fun setIdentifier(identifier: String) = showSubCode(identifier)
    override fun setRecommendationLoading(loading: Boolean) = showRecommendationsLoading(loading)
}
