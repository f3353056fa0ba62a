package creditotp

import com.prisalin.app.android.domain.model.credit.otp.ResponseCreditPostOtpDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/**
 * What the one-time code screen renders: the code's length, the countdown, a request running; what
 * shows or opens once (a new tracking code, an error, the score) is a OneShot, read once.
 */
data class CreditOtpState(
    val trackingCode: OneShot<String> = OneShot("", ""),
    val error: OneShot<Throwable?> = OneShot(null, null),
    val numberSuffix: Int = 0,
    val retryOtpMessage: String = "",
    val progress: Held<Boolean?> = Held(false),
    val propagateErrorAction: OneShot<Boolean?> = OneShot(false, false),
    val propagateOtpCellNumber: OneShot<Boolean?> = OneShot(false, false),
    val otpCellNumber: String = "",
    val propagateTimer: OneShot<Boolean?> = OneShot(false, false),
    val displayOTPCountdownProgress: Boolean = true,
    val resendCaption: String = "",
    val propagateSuccess: OneShot<Boolean?> = OneShot(false, false),
    val creditPostOtpDomain: ResponseCreditPostOtpDomain? = null,
    val propagateOnOtpCellFailed: OneShot<Boolean?> = OneShot(false, false),
    val showSnackCardDetail: OneShot<Boolean?> = OneShot(false, false),
    val userDetailDomain: UserDetailDomain? = null
) {
    /** The next state: what the last one asked to show or open is not asked again. */
    fun next() = copy(
        trackingCode = OneShot("", ""), error = OneShot(null, null), propagateErrorAction = OneShot(false, false),
        propagateOtpCellNumber = OneShot(false, false), propagateTimer = OneShot(false, false),
        propagateSuccess = OneShot(false, false), propagateOnOtpCellFailed = OneShot(false, false),
        showSnackCardDetail = OneShot(false, false)
    )
}

/** A state field that holds for every render of its state. */
class Held<T>(val value: T)

private typealias Reducer = PartialViewState<CreditOtpState>

/** The one-time code's length from the credit config. */
class OtpNumberAction(private val otpNumber: Int) : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(numberSuffix = otpNumber)
}

/** A tracking code to send the code with. */
class TrackingCodeAction(private val trackingCode: String) : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(trackingCode = OneShot(trackingCode, ""))
}

/** The countdown's seconds left; resend waits for its end. */
class CountdownTick(private val secondsLeft: Long) : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(displayOTPCountdownProgress = secondsLeft > 0)
}

/** The national code is being sent again (a new code asked). */
class ClearTrackingAction : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(progress = Held(true))
}

/** A new code was sent: its tracking code is the one to confirm with, and the countdown starts again. */
class NationalCodeSuccessAction(private val trackingCode: String) : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(
        progress = Held(false), trackingCode = OneShot(trackingCode, ""), propagateTimer = OneShot(true, false),
        displayOTPCountdownProgress = true
    )
}

/** No new code could be sent, or the credit config could not be read. */
class NationalCodeErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(progress = Held(false), error = OneShot(throwable, null))
}

/** The code typed is being confirmed. */
class ConfirmOtpAction : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(progress = Held(true))
}

/** The code confirmed: the bank score came back. */
class PostOtpSuccessAction(private val result: ResponseCreditPostOtpDomain) : Reducer {
    override fun reduce(state: CreditOtpState) =
        state.next().copy(progress = Held(false), creditPostOtpDomain = result, propagateSuccess = OneShot(true, false))
}

/** The code was refused: the field is cleared and marked, and the error shows. */
class PostOtpErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: CreditOtpState) = state.next().copy(
        progress = Held(false), error = OneShot(throwable, null), propagateOnOtpCellFailed = OneShot(true, false)
    )
}
