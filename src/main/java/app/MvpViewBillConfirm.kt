package app

import ak.BillConfirmView
import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.Observable
import mainpage.OneShot

/**
 * What the bill confirm screen (FragmentBillConfirm) implements: its pay clicks and its button's
 * loading, handed to its presenter's contract; an error goes to the screen's snackbar.
 */
interface MvpViewBillConfirm : BillConfirmView {
    var payClicks: Observable<BillInfo>
    fun setLoading2(isLoading2: Boolean)

    override fun payClicks(): Observable<BillInfo> = payClicks
    override fun showLoading(loading: Boolean) = setLoading2(loading)
    override fun handleError(error: OneShot<Throwable?>) {
        error.value?.let { (this as? FragmentBase)?.handleError(it, null) }
    }
}
