package billconfirm

import billpresentation.MobileBillConfirmView
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.Observable

/** The argument the mobile bill inquiry hands its confirm screen the bill under. */
const val ARG_BILL_CONFIRM_INFO = "BUNDLE_TERM_DOMAIN"

/**
 * What the mobile bill confirm screen (FragmentMobileBillConfirm) implements: its submits and its
 * button, handed to its presenter's contract; an error goes to the screen's snackbar.
 */
interface ViewMobileBillConfirm : MobileBillConfirmView {
    val submits: Observable<RequestBillDomain>
    fun setSubmitEnabled(enabled: Boolean)
    fun setSubmitLoading(loading: Boolean)

    override val confirmClicks: Observable<RequestBillDomain> get() = submits
    override fun showTitle(visible: Boolean) = setSubmitLoading(visible)
    override fun showConfirmEnabled(enabled: Boolean) = setSubmitEnabled(enabled)
    override fun handleError(error: Throwable) {
        (this as? FragmentBase)?.handleError(error, null)
    }
}
