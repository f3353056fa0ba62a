package xm

import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseBankScoreConfigDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.remote.ErrorHandler
import mainpage.OneShot

/**
 * What the national code screen renders: the user (the number and the code that the credit profile
 * holds), the code typed, the inquiry's description; what opens once (the one-time code's screen,
 * an error) is a OneShot, read once.
 */
data class StateCreditNationalCode(
    val userDetail: UserDetailDomain? = null,
    val nationalCode: String = "",
    val loading: Boolean = false,
    val confirmEnabled: Boolean = false,
    val validationMessage: String = "",
    val validationItems: List<String> = emptyList(),
    val trackingCode: String = "",
    val navigateToOtp: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null),
    val description: OneShot<ResponseBankScoreConfigDomain?> = OneShot(null, null)
) {
    /** The next state: what the last one asked to show or open is not asked again. */
    fun next() = copy(navigateToOtp = OneShot(false, false), error = OneShot(null, null), description = OneShot(null, null))

    /** A national code has ten digits; confirm waits for them and for no request running. */
    fun withConfirm() = copy(confirmEnabled = !loading && nationalCode.length == NATIONAL_CODE_LENGTH && nationalCode.all(Char::isDigit))

    companion object {
        const val NATIONAL_CODE_LENGTH = 10
    }
}

private typealias Reducer = PartialViewState<StateCreditNationalCode>

/** A request is running. */
class ActionLoading : Reducer {
    override fun reduce(state: StateCreditNationalCode) = state.next().copy(loading = true).withConfirm()
}

/** The user and the code their credit profile holds. */
class ActionUserDetail(private val userDetail: UserDetailDomain) : Reducer {
    override fun reduce(state: StateCreditNationalCode) =
        state.next().copy(userDetail = userDetail, nationalCode = userDetail.nationalCode.orEmpty(), loading = false).withConfirm()
}

/** The user's profile could not be read. */
class ActionUserProfileError(private val throwable: Throwable) : Reducer {
    override fun reduce(state: StateCreditNationalCode) = state.next().copy(loading = false, error = OneShot(throwable, null)).withConfirm()
}

/** The code typed. */
class ActionNationalCodeChanged(private val nationalCode: String) : Reducer {
    override fun reduce(state: StateCreditNationalCode) =
        state.next().copy(nationalCode = nationalCode, validationMessage = "", validationItems = emptyList()).withConfirm()
}

/** The code sent: a valid one goes on to the one-time code with its tracking code, else its message shows. */
class ActionPostNationalCode(private val trackingCode: String, private val valid: Boolean, private val validationMessage: String) : Reducer {
    override fun reduce(state: StateCreditNationalCode) = state.next().copy(
        loading = false,
        trackingCode = trackingCode,
        validationMessage = if (valid) "" else validationMessage,
        navigateToOtp = OneShot(valid, false)
    ).withConfirm()
}

/** The code was refused: the server's message shows on the field; any other failure is handled as an error. */
class ActionPostNationalCodeError(private val throwable: Throwable, private val responseConverter: ErrorHandler) : Reducer {
    override fun reduce(state: StateCreditNationalCode): StateCreditNationalCode {
        val details = responseConverter.handle(throwable, true)
        val message = details.message.orEmpty()
        return if (details.type == ErrorHandler.ErrorType.INTERNAL_SERVER_422 || details.type == ErrorHandler.ErrorType.NATIONAL_CODE_ERROR)
            state.next().copy(
                loading = false,
                validationMessage = message,
                validationItems = details.validationErrors?.mapNotNull { it.nationalCode }.orEmpty()
            ).withConfirm()
        else state.next().copy(loading = false, error = OneShot(throwable, null)).withConfirm()
    }
}

/** The inquiry's description and fee lines. */
class ActionBankScoreConfig(private val config: ResponseBankScoreConfigDomain) : Reducer {
    override fun reduce(state: StateCreditNationalCode) = state.next().copy(description = OneShot(config, null))
}

/** The inquiry's description could not be read. */
class ActionBankScoreConfigError(private val throwable: Throwable) : Reducer {
    override fun reduce(state: StateCreditNationalCode) = state.next().copy(error = OneShot(throwable, null))
}

/** The screen's colour was published to the status bar. */
class ActionStatusBarColor : Reducer {
    override fun reduce(state: StateCreditNationalCode) = state.next()
}
