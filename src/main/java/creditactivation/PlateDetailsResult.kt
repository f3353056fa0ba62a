package creditactivation

import com.prisalin.app.android.ui.main.ErrorHandler2

/** The wallet activation's result page as PresenterCreditWalletActivationResult drives it: its errors only. */
interface PlateDetailsResult : ErrorHandler2 {
    fun handleErrorViews(error: Throwable) = handleError(error)
}
