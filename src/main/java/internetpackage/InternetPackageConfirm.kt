package internetpackage

import com.prisalin.app.android.domain.model.Switch
import com.prisalin.app.android.domain.model.internet.pakage.confirm.RequestCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.confirm.ResponseCreateInternetPackageDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import mainpage.OneShot

/** The internet package confirm screen: its confirm button's requests and state; an error goes to the screen's error handler. */
interface ViewInternetPackageConfirm : ErrorHandler2 {
    fun getRequestObservable(): Observable<RequestCreateInternetPackageDomain>
    fun setButtonLoading(loading: Boolean)
    fun setButtonEnabled(enabled: Boolean)
    fun showError(throwable: Throwable?) = handleError(throwable)
}

/** What the confirm screen renders: the button's loading and enabled states, an error shown once, the purchase made. */
data class StateInternetPackageConfirm(
    val loading: Boolean = false,
    val enabled: Boolean = true,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val purchased: Switch<Boolean?> = Switch(null, null),
    val result: ResponseCreateInternetPackageDomain? = null
)

/** The package is being bought. */
class InternetPackageConfirmLoading(private val loading: Boolean, private val enabled: Boolean) :
    PartialViewState<StateInternetPackageConfirm> {
    override fun reduce(state: StateInternetPackageConfirm) = state.copy(loading = loading, enabled = enabled)
}

/** The package bought: its ticket went to be paid. */
class InternetPackageConfirmSuccess(
    private val switch: Switch<Boolean?>,
    private val result: ResponseCreateInternetPackageDomain
) : PartialViewState<StateInternetPackageConfirm> {
    override fun reduce(state: StateInternetPackageConfirm) =
        state.copy(loading = false, enabled = true, purchased = switch, result = result)
}

/** The purchase failed: the error is shown and the button takes another press. */
class InternetPackageConfirmError(private val throwable: Throwable) : PartialViewState<StateInternetPackageConfirm> {
    override fun reduce(state: StateInternetPackageConfirm) =
        state.copy(loading = false, enabled = true, error = OneShot(throwable, null))
}
