package topup

import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/** The dialog that renames a saved number, as PresenterDialogEditTopUpName drives it. */
interface TopUpNameView {
    var params: TargetedCellNumberItemDomain
    val type: RecommendationType
    var clearClicks: Observable<Any>
    var nameChanges: Observable<String>
    fun setLoading(isLoading: Boolean)
    fun closeDialog()
}

/** The rename on its way, and the dialog closed once done or cancelled. */
data class DialogEditState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val close: OneShot<Boolean> = OneShot(false, false)
)

class UpdateLoading : PartialViewState<DialogEditState> {
    override fun reduce(state: DialogEditState) = state.copy(loading = OneShot(true, true))
}

class NameUpdated : PartialViewState<DialogEditState> {
    override fun reduce(state: DialogEditState) = DialogEditState(close = OneShot(true, false))
}

/** The rename refused: the dialog stays, to be saved again. */
class UpdateFailed(@Suppress("unused") private val error: Throwable) : PartialViewState<DialogEditState> {
    override fun reduce(state: DialogEditState) = DialogEditState()
}
