package billinfo

import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/**
 * What the bill info screen renders: the typed bill id and pay id (inquiry is offered once both
 * are typed), the inquiry's loading, its error, and its result (shown once, with its ids).
 */
data class BillInfoState(
    val billId: String = "",
    val payId: String = "",
    val loading: Boolean = false,
    val buttonEnabled: Boolean = false,
    val safe: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val showTerm: OneShot<Boolean> = OneShot(false, false),
    val inquiryResponse: ResponseBillInquieyDomain? = null,
    val payInfo: OneShot<Pair<String, String>?> = OneShot(null, null),
    val close: OneShot<Boolean> = OneShot(false, false)
) {
    fun withIds(billId: String = this.billId, payId: String = this.payId) =
        copy(billId = billId, payId = payId, buttonEnabled = !loading && billId.isNotBlank() && payId.isNotBlank())
}

/** The pay id typed. */
class PayIdAction(private val payId: String) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.withIds(payId = payId)
}

/** The bill id typed. */
class PayNumberAction(private val billId: String) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.withIds(billId = billId)
}

/** The screen's switch turned on or off. */
class ToggleAction(private val checked: Boolean) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(safe = checked)
}

/** The screen is closed. */
class CloseAction(@Suppress("unused") private val click: Unit) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(close = OneShot(true, false))
}

/** The shown error is done with. */
class CongestionCarPlateState : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(error = OneShot(null, null))
}

/** Shortly after the screen opens: the ids it was opened with decide whether inquiry is offered. */
class PlateItemSelectedEvent : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.withIds()
}

/** A message to show as an error. */
class InquiryErrorAction(private val message: String) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(error = OneShot(Throwable(message), null))
}

/** The inquiry is on its way: the button loads and takes no second press. */
class PlateDetailMapper : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) =
        state.copy(loading = true, buttonEnabled = false, error = OneShot(null, null))
}

/** The bill inquired: its terms are shown once, with the ids they are for. */
class InquiryResultAction(private val response: ResponseBillInquieyDomain) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(loading = false, inquiryResponse = response, showTerm = OneShot(true, false))
        .withIds().copy(payInfo = OneShot(state.payId to state.billId, null))
}

/** The inquiry refused: the error is shown and the inquiry can be asked again. */
class InquiryFailureAction(private val error: Throwable) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(loading = false, error = OneShot(error, null)).withIds()
}
