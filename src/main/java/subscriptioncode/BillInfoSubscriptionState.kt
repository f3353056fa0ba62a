package subscriptioncode

import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/**
 * What the subscription code page renders: the typed code (inquiry is offered once there is one and
 * none is on its way), the inquiry's error and result (shown once), a saved bill picked (inquired
 * once), and the saved bills with their loading.
 */
data class BillInfoSubscriptionState(
    val title: String = "",
    val identifier: String = "",
    val loading: Boolean = false,
    val buttonEnabled: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null),
    val inquiry: OneShot<ResponseBillInquieyDomain?> = OneShot(null, null),
    val selectedRecommendation: OneShot<RecommendationsItemDomain?> = OneShot(null, null),
    val identifierSet: OneShot<Boolean> = OneShot(false, false),
    val recommendationsLoaded: OneShot<Boolean> = OneShot(false, false),
    val recommendations: List<RecommendationsItemDomain>? = null,
    val recommendationsLoading: Boolean = false
) {
    fun withButton(loading: Boolean = this.loading) = copy(loading = loading).run {
        val enabled = !loading && identifier.isNotBlank()
        copy(buttonEnabled = OneShot(enabled, enabled))
    }
}

/** The code typed. */
class InputAction(private val code: String) : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(identifier = code).withButton()
}

/** Nothing to change (the page scrolled). */
class EmptyAction : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state
}

/** The inquiry is on its way: the button takes no second press. */
class InquiryStartAction : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(error = OneShot(null, null)).withButton(loading = true)
}

/** The bill inquired: its term is shown once. */
class InquirySuccessAction(private val response: ResponseBillInquieyDomain) : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(inquiry = OneShot(response, null)).withButton(loading = false)
}

/** The inquiry refused: the error is shown once and the inquiry can be asked again. */
class InquiryFailureAction(private val error: Throwable) : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(error = OneShot(error, null)).withButton(loading = false)
}

/** A saved bill picked: its code is written in the field and inquired, once. */
class RecommendationItemAction(private val item: RecommendationsItemDomain) : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) =
        state.copy(identifier = item.id, selectedRecommendation = OneShot(item, null)).withButton()
}

/** The saved bills are on their way. */
class RecommendationsStartAction : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(recommendationsLoading = true)
}

/** The saved bills came: they are shown once. */
class RecommendationsSuccessAction(private val response: ResponseRecommendationDomain) : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(
        recommendationsLoading = false, recommendations = response.recommendations, recommendationsLoaded = OneShot(true, false)
    )
}

/** The saved bills could not be had: the page goes on without them. */
class RecommendationsFailureAction(private val error: Throwable) : PartialViewState<BillInfoSubscriptionState> {
    override fun reduce(state: BillInfoSubscriptionState) = state.copy(recommendationsLoading = false, error = OneShot(error, null))
}
