package topup

import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/** A saved number's sheet, as PresenterBottomSheetTopUpRecommendation drives it. */
interface BottomSheetView {
    fun pinClicks(): Observable<TargetedCellNumberItemDomain>
    fun unpinClicks(): Observable<TargetedCellNumberItemDomain>
    fun deleteClicks(): Observable<TargetedCellNumberItemDomain>
    fun dismissals(): Observable<Boolean>
    fun recommendationType(): RecommendationType
    fun setDeleteLoading(loading: Boolean)
    var pinLoading: Boolean
    var unpinLoading: Boolean
    fun dismissSheet()
    fun closeDialog()
}

/**
 * The sheet (FragmentBottomSheetTopUpRecommendation) under its own names: its pin, unpin, remove
 * and edit clicks and loading flags; the edit click leaves the sheet for the rename dialog.
 */
interface RecommendationActions : BottomSheetView {
    var pinClicks: Observable<TargetedCellNumberItemDomain>
    var unpinClicks: Observable<TargetedCellNumberItemDomain>
    var removeClicks: Observable<TargetedCellNumberItemDomain>
    var editClicks: Observable<Any>
    var removeLoading: Boolean
    val recommendationType: RecommendationType
    fun showEditNameDialog()

    override fun pinClicks() = pinClicks
    override fun unpinClicks() = unpinClicks
    override fun deleteClicks() = removeClicks
    override fun dismissals(): Observable<Boolean> = editClicks.map { true }
    override fun recommendationType() = recommendationType
    override fun setDeleteLoading(loading: Boolean) { removeLoading = loading }
    override fun dismissSheet() = showEditNameDialog()
}

/** What the sheet renders: each request's loading, the sheet left for the rename, closed after a change. */
data class BottomSheetState(
    val deleteLoading: OneShot<Boolean> = OneShot(false, false),
    val pinLoading: OneShot<Boolean> = OneShot(false, false),
    val unpinLoading: OneShot<Boolean> = OneShot(false, false),
    val dismiss: OneShot<Boolean> = OneShot(false, false),
    val close: OneShot<Boolean> = OneShot(false, false)
)

private typealias SheetAction = PartialViewState<BottomSheetState>

class DeleteLoading : SheetAction {
    override fun reduce(state: BottomSheetState) = state.copy(deleteLoading = OneShot(true, true))
}

class PinLoading : SheetAction {
    override fun reduce(state: BottomSheetState) = state.copy(pinLoading = OneShot(true, true))
}

class UnpinLoading : SheetAction {
    override fun reduce(state: BottomSheetState) = state.copy(unpinLoading = OneShot(true, true))
}

/** Pinned, unpinned or removed: the sheet closes. */
class MutationSuccess : SheetAction {
    override fun reduce(state: BottomSheetState) = BottomSheetState(close = OneShot(true, false))
}

/** A request refused: the sheet stays, nothing loading. */
class DeleteFailed(@Suppress("unused") private val error: Throwable) : SheetAction {
    override fun reduce(state: BottomSheetState) = BottomSheetState()
}

class Dismissed : SheetAction {
    override fun reduce(state: BottomSheetState) = state.copy(dismiss = OneShot(true, false))
}
