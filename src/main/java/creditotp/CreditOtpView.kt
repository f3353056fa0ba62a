package creditotp

import com.prisalin.app.android.domain.model.credit.otp.RequestCreditOtpDomain
import com.prisalin.app.android.domain.model.credit.otp.ResponseCreditPostOtpDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The bank score inquiry's one-time code screen as its presenter sees it: the screen
 * (FragmentCreditOtp) gives its streams and calls under its own names, joined here to the
 * presenter's intents and render calls.
 */
interface CreditOtpView : ErrorHandler2 {
    // the screen's own members
    fun submitOtp()
    fun showResult(res: ResponseCreditPostOtpDomain)
    fun clearViews()
    var loading: Boolean
    var secondsLeft: Long
    var resendEnabled: Boolean
    val refreshSubject: PublishSubject<Unit>
    fun resendRequested()
    val resend: Observable<String>
    val pinCodeEntered: Observable<String>
    var pinError: Boolean
    var confirmEnabled: Boolean
    fun showCellNumber(cellNumber: String)
    fun clearPin()
    fun updateTrackingCode(trackingCode: String)
    fun setPinLength(i: Int)
    val confirmClicks: PublishSubject<RequestCreditOtpDomain>

    // the presenter's intents: the countdown starts as the screen opens (the code was just sent) and again at each
    // code sent anew; resend sends the national code again; confirm sends the code typed
    val otpNumber: Observable<String> get() = Observable.never()
    val timer: Observable<Unit> get() = refreshSubject.startWith(Unit)
    val nationalCode: Observable<String> get() = resend
    val confirm: Observable<RequestCreditOtpDomain> get() = confirmClicks

    // the presenter's render calls
    fun showTrackingCode(trackingCode: String) = updateTrackingCode(trackingCode)
    fun setData(codeLength: Int) {
        if (codeLength > 0) setPinLength(codeLength)
    }
    fun setOtpResendWarningMessage(message: String) {}
    fun showProgress(progress: Boolean) {
        loading = progress
    }
    fun showSnackBarGeneralError() {}
    fun showSnackBarCellNumber(cellNumber: String) = showCellNumber(cellNumber)
    fun successNationalCodeValidation() = resendRequested()
    fun resendCaption(caption: String) {}
    fun toReview(result: ResponseCreditPostOtpDomain) = showResult(result)
    fun showOtpCellFailed() {
        clearPin()
        pinError = true
    }
    fun showSnackBarCardDetail() {}
    fun setCellNumber(cellNumber: String) = showCellNumber(cellNumber)
    fun setActions(countdownRunning: Boolean) {
        resendEnabled = !countdownRunning
    }
}
