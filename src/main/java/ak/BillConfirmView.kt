package ak

import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/** The bill confirm screen to its presenter (PresenterBillConfirm): pay the bill shown. */
interface BillConfirmView {
    fun payClicks(): Observable<BillInfo>
    fun handleError(error: OneShot<Throwable?>)
    fun showLoading(loading: Boolean)
}

/** What the bill confirm screen renders: the payment on its way, its error, its ticket. */
data class PlateInfoAction(
    val isLoading: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val ticket: String? = null
)

/** The payment is on its way. */
class EdamehClickedAction : PartialViewState<PlateInfoAction> {
    override fun reduce(state: PlateInfoAction) = state.copy(isLoading = true, error = OneShot(null, null))
}

/** The bill paid: its ticket went to be paid by the main activity. */
class PlatesRemovedAction(private val ticket: String) : PartialViewState<PlateInfoAction> {
    override fun reduce(state: PlateInfoAction) = state.copy(isLoading = false, ticket = ticket)
}

/** The payment refused: its error is shown once. */
class PlateClickedAction(private val error: Throwable) : PartialViewState<PlateInfoAction> {
    override fun reduce(state: PlateInfoAction) = state.copy(isLoading = false, error = OneShot(error, null))
}

/** The key of a bill's purchase by its type, the one the main activity's result events read. */
object PurchaseTypeMapper {
    fun map(type: BillType): String = when (type) {
        BillType.MCI_MOBILE -> "bill_mci"
        BillType.MTN_MOBILE -> "bill_mtn"
        BillType.RIGHTEL_MOBILE -> "bill_rightel"
        BillType.GAS -> "bill_gas"
        BillType.TELEPHONE -> "bill_fixline"
        BillType.WATER -> "bill_water"
        BillType.ELECTRICITY -> "bill_electricity"
        BillType.MUNICIPALITY -> "bill_municipality"
        BillType.TAX -> "bill_taxes"
        BillType.DRIVING_PENALTY -> "bill_drive"
        else -> "bill"
    }
}
