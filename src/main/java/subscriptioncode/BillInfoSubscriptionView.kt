package subscriptioncode

import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.recommendation.GetRecommendationEnum
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The bill page that inquires a bill by its subscription code, as PresenterBillInfoSubscriptionCode
 * sees it: the code typed, the inquiry asked for, the saved bills asked for and picked, and what it shows.
 */
interface BillInfoSubscriptionView {
    /** The typed code, on each change. */
    val infoClicks: Observable<String>
    /** Inquiry asked for a code. */
    val validateClicks: ViewEvents<String>
    /** The saved bills asked for (GET_DATA), or done with (NOTHING). */
    val recommendationTrigger: ViewEvents<GetRecommendationEnum>
    /** A saved bill picked. */
    val itemClicks: Observable<RecommendationsItemDomain>
    val scrollEvents: Observable<Unit>
    /** The bill type the code is inquired for. */
    val billIdentifier: BillType?

    fun setButtonEnabled(enabled: Boolean)
    fun setTitle(title: String)
    fun handle(error: Throwable)
    fun showTerm(term: TermDomain)
    fun setIdentifier(identifier: String)
    fun showRecommendations(recommendations: List<RecommendationsItemDomain>)
    fun setRecommendationLoading(loading: Boolean)
}

/** Events a screen emits (into its own subject, when it has one), that its presenter reads as a stream. */
class ViewEvents<T : Any>(private val events: Subject<T> = PublishSubject.create()) : Observable<T>() {

    fun emit(event: T) = events.onNext(event)

    override fun subscribeActual(observer: Observer<in T>) = events.subscribe(observer)
}
