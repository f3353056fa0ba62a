package contract

import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.subjects.PublishSubject
import mainpage.OneShot

/**
 * The bill pages' holder (FragmentBillInfo) as its presenter, billInfo.PresenterBillInfo, sees it:
 * the bill type, the pay methods offered and back pressed; the tabs shown, the screen closed.
 */
interface BillInfoView {
    val billType: BillType
    val payMethodsSubject: PublishSubject<List<BillPayMethod>>
    val backSubject: PublishSubject<Unit>
    fun setTabsVisible(visible: Boolean)
    fun dismiss()
}

/** The holder's state: the pay methods offered, and whether the screen is to close. */
data class BillInfoState(
    val payMethods: List<BillPayMethod>? = null,
    val dismissed: OneShot<Boolean> = OneShot(false, false)
)

/** The pay methods offered for a bill type. */
class PayMethodsAction(
    @Suppress("unused") private val billType: BillType,
    private val payMethods: List<BillPayMethod>
) : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(payMethods = payMethods)
}

/** Back pressed (logged by the presenter) and nothing else to do: the screen closes. */
class NoopAction : PartialViewState<BillInfoState> {
    override fun reduce(state: BillInfoState) = state.copy(dismissed = OneShot(true, false))
}

/** One pay method's page (null when the bill type has none for it) under its tab's title. */
data class PayMethodItem(val fragment: FragmentBase?, val title: String, val method: BillPayMethod)
