package billrecommendation

import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/** The dialog that renames a saved bill, to its presenter (PresenterDialogEditBillName). */
interface EditBillNameView {
    /** The saved bill renamed. */
    val params: RecommendationsItemDomain
    /** The new name, at each save. */
    val nameInput: Observable<String>
    val cancelClicks: Observable<Any>
    fun setLoading(loading: Boolean)
    fun closeDialog()
}

/** What the rename dialog renders: the rename on its way, and the dialog closed once done. */
data class EditBillNameState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val close: OneShot<Boolean> = OneShot(false, false)
)

/** The rename is on its way. */
class UpdateRequested : PartialViewState<EditBillNameState> {
    override fun reduce(state: EditBillNameState) = state.copy(loading = OneShot(true, true))
}

/** The saved bill renamed (or the dialog cancelled): the dialog closes. */
class EditBillNameSuccess : PartialViewState<EditBillNameState> {
    override fun reduce(state: EditBillNameState) = state.copy(loading = OneShot(false, false), close = OneShot(true, false))
}

/** The rename refused: the dialog stays, to be saved again. */
class EditBillNameError(@Suppress("unused") private val error: Throwable) : PartialViewState<EditBillNameState> {
    override fun reduce(state: EditBillNameState) = state.copy(loading = OneShot(false, false))
}
