package creditwebview

import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable

/** The credit terms web view as PresenterCreditWebView drives it. */
interface CreditWebView : ErrorHandler2 {
    /** The accept button's taps. */
    val acceptTac: Observable<Any>

    /** Loads the page with these request headers (the access token). */
    fun loadUrl(headers: Map<String, String>)

    fun setLoading(loading: Boolean)

    fun setAcceptTacEnabled(enabled: Boolean)

    /** The terms are accepted: on to the registration steps. */
    fun navigateToSteps()

    fun processErrorHandler(throwable: Throwable) = handleError(throwable)
}
