package billrecommendation

import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/**
 * A saved bill's sheet (pin, unpin, remove), to its presenter (PresenterBottomSheetBillRecommendation).
 */
interface RecommendationView {
    val pinClicks: Observable<RecommendationsItemDomain>
    val unpinClicks: Observable<RecommendationsItemDomain>
    val removeClicks: Observable<RecommendationsItemDomain>
    val retryClicks: Observable<Any>
    fun setPinned(pinned: Boolean)
    fun setUnpinned(unpinned: Boolean)
    fun setLoading(loading: Boolean)
    fun showDeleted()
    fun closeDialog()
}

/**
 * What the sheet renders: the pin's, the unpin's or the removal's request on its way, and once
 * it is done the sheet closed (the saved bill removed, or pinned or unpinned).
 */
data class RecommendationState(
    val pinned: OneShot<Boolean> = OneShot(false, false),
    val unpinned: OneShot<Boolean> = OneShot(false, false),
    val loading: OneShot<Boolean> = OneShot(false, false),
    val deleting: Boolean = false,
    val deleted: OneShot<Boolean> = OneShot(false, false),
    val close: OneShot<Boolean> = OneShot(false, false)
)

/** The saved bill's pin is on its way. */
class PinRequested : PartialViewState<RecommendationState> {
    override fun reduce(state: RecommendationState) = state.copy(pinned = OneShot(true, true))
}

/** The saved bill's unpin is on its way. */
class UnpinRequested : PartialViewState<RecommendationState> {
    override fun reduce(state: RecommendationState) = state.copy(unpinned = OneShot(true, true))
}

/** The saved bill's removal is on its way. */
class DeleteStarted : PartialViewState<RecommendationState> {
    override fun reduce(state: RecommendationState) = state.copy(loading = OneShot(true, true), deleting = true)
}

/** The request done: a removal shows the bill removed, a pin or unpin closes the sheet. */
class RecommendationSuccess : PartialViewState<RecommendationState> {
    override fun reduce(state: RecommendationState) = RecommendationState(
        deleted = OneShot(state.deleting, false), close = OneShot(!state.deleting, false)
    )
}

/** The request failed: nothing on its way any more, the saved bill as it was. */
class RecommendationError(val error: Throwable) : PartialViewState<RecommendationState> {
    override fun reduce(state: RecommendationState) = RecommendationState()
}

/** Asked again after a failure: nothing on its way. */
class RetryRequested : PartialViewState<RecommendationState> {
    override fun reduce(state: RecommendationState) = RecommendationState()
}
