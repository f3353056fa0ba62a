package xm

import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseBankScoreConfigDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable

/**
 * The bank score inquiry's national code screen as its presenter sees it: the screen
 * (FragmentCreditNationalCode) gives its streams and calls under its own names, joined here to the
 * presenter's intents and render calls.
 */
interface ViewCreditNationalCode : ErrorHandler2 {
    // the screen's own members
    fun showError(error: String?)
    fun navigateToOtp(trackingCode: String, cellNumber: String)
    fun setNationalCodeValue(nationalCode: String)
    fun setLoading(loading: Boolean)
    fun setSubmitEnabled(enabled: Boolean)
    fun getClicks(): Observable<String>
    fun getNationalCodeChanges(): Observable<String>
    fun setTitle(title: String)
    fun getPrimaryColor(): Int
    fun showReceipt(description: String, amounts: List<com.prisalin.app.android.domain.model.credit.nationalCode.ReceiptDomain>)

    // the presenter's intents
    val nationalCode: Observable<String> get() = getNationalCodeChanges()
    val confirm: Observable<String> get() = getClicks()
    val statusBarColor: StatusBarColor get() = StatusBarColor(Observable.fromCallable { getPrimaryColor() })

    // the presenter's render calls: the user's number heads the page, the code the credit profile holds fills the field
    fun showCellNumber(cellNumber: String) = setTitle(cellNumber)
    fun showNationalCode(nationalCode: String) = setNationalCodeValue(nationalCode)
    fun showLoading(loading: Boolean) = setLoading(loading)
    fun setConfirmEnabled(enabled: Boolean) = setSubmitEnabled(enabled)
    fun showValidation(message: String, items: List<String>) = showError(message.ifEmpty { items.joinToString("\n") })
    fun showDescription(config: ResponseBankScoreConfigDomain?) {
        config?.let { showReceipt(it.description, it.amount) }
    }
}

/** The screen's colour for the status bar, published once the screen is attached. */
class StatusBarColor(val publisher: Observable<Int>)
