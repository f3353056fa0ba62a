package billpresentation

import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/** The mobile (and fixed line) bill confirm screen to its presenter, PresenterMobileBillConfirm. */
interface MobileBillConfirmView {
    /** The bill to pay, at each confirm press. */
    val confirmClicks: Observable<RequestBillDomain>
    fun handleError(error: Throwable)
    /** The payment on its way (the confirm button loads). */
    fun showTitle(visible: Boolean)
    fun showConfirmEnabled(enabled: Boolean)
}

/** What the mobile bill confirm screen renders: the payment on its way, its error, its result. */
data class MobileBillConfirmState(
    val headerVisible: Boolean = false,
    val confirmEnabled: OneShot<Boolean?> = OneShot(true, true),
    val errorEvent: OneShot<Throwable?> = OneShot(null, null),
    val billResult: OneShot<ResponseBillDomain?> = OneShot(null, null)
)

/** The payment is on its way: confirm takes no second press. */
class BillRetryPolicy : PartialViewState<MobileBillConfirmState> {
    override fun reduce(state: MobileBillConfirmState) =
        state.copy(headerVisible = true, confirmEnabled = OneShot(false, false), errorEvent = OneShot(null, null))
}

/** The bill paid: its ticket went to be paid by the main activity. */
class BillLoadedAction(private val response: ResponseBillDomain) : PartialViewState<MobileBillConfirmState> {
    override fun reduce(state: MobileBillConfirmState) =
        state.copy(headerVisible = false, confirmEnabled = OneShot(true, true), billResult = OneShot(response, null))
}

/** The payment refused: its error is shown once and confirm can be pressed again. */
class BillErrorAction(private val error: Throwable) : PartialViewState<MobileBillConfirmState> {
    override fun reduce(state: MobileBillConfirmState) =
        state.copy(headerVisible = false, confirmEnabled = OneShot(true, true), errorEvent = OneShot(error, null))
}
