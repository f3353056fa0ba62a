package registration

import calendarcore.CalendarInstance
import com.prisalin.app.android.domain.model.credit.inquiry.state.VolunteerStateDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditErrorMessagesDomain
import com.prisalin.app.android.domain.model.credit.registration.ErrorDialogDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationErrorDomain
import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditVolunteersDetailDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletFundProviderCodeDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.validation.form.FormValidatorFactory
import mainpage.OneShot
import retrofit2.HttpException

/** A Jalali day: the birth date picked. */
data class DateParts(val year: Int, val month: Int, val day: Int)

/** The pre-registration as sent: the national code, the plan (walletCode) and the birth date. */
data class CreditRegistrationData(val nationalCode: String = "", val walletCode: String = "", val date: DateParts? = null)

/** The form as shown: its data, whether it may be sent, and the data once confirmed (sent once). */
data class CreditRegistrationForm(
    val data: CreditRegistrationData = CreditRegistrationData(),
    val valid: Boolean = false,
    val submit: OneShot<CreditRegistrationData?> = OneShot(null, null)
)

/** A national code has ten digits. */
const val NATIONAL_CODE_LENGTH = 10

private fun today() = CalendarInstance.getInstance().convertTimeStampToDate(System.currentTimeMillis())
    .let { DateParts(it.year, it.month, it.day) }

/** What the pre-registration screen renders; the OneShot fields are carried out once. */
data class CreditPreRegistrationState(
    val loading: Boolean = false,
    val formState: CreditRegistrationForm = CreditRegistrationForm(),
    val validator: FormValidatorFactory.FieldValidator? = null,
    /** Where the date picker opens: the date picked, else today. */
    val date: DateParts = today(),
    val volunteersDetail: ResponseCreditVolunteersDetailDomain? = null,
    val preRegistration: ResponsePreCreditRegistrationDomain? = null,
    val fundProviderCode: ResponseCreditWalletFundProviderCodeDomain? = null,
    val tac: ResponseTacCreditDomain? = null,
    val error: Throwable? = null,
    val creditErrorMessages: List<CreditErrorMessagesDomain> = emptyList(),
    val errorDialog: OneShot<ErrorDialogDomain?> = OneShot(null, null),
    val firebaseEvents: OneShot<List<String>> = OneShot(emptyList(), emptyList()),
    val showHttpError: OneShot<Boolean> = OneShot(false, false),
    val showCreditErrors: OneShot<Boolean> = OneShot(false, false),
    val showTac: OneShot<Boolean> = OneShot(false, false),
    val navigateToRegistration: OneShot<Boolean> = OneShot(false, false),
    val close: OneShot<Boolean> = OneShot(false, false),
    val callVolunteer: OneShot<Boolean> = OneShot(false, false),
    val showVolunteersDetail: OneShot<Boolean> = OneShot(false, false),
    val openUrl: OneShot<Boolean> = OneShot(false, false),
    val showInfo: OneShot<Boolean> = OneShot(false, false),
    val showGuide: OneShot<Boolean> = OneShot(false, false),
    val navigateBack: OneShot<Boolean> = OneShot(false, false),
    val showDatePicker: OneShot<Boolean> = OneShot(false, false),
    val showYear: OneShot<Boolean> = OneShot(false, false)
) {
    /** The form with [data]: it may be sent once the national code passes its rule and a birth date is picked. */
    fun withForm(data: CreditRegistrationData) = copy(
        formState = CreditRegistrationForm(data, validator?.isValid(data.nationalCode, NATIONAL_CODE_LENGTH) == true && data.date != null)
    )
}

private typealias Reducer = PartialViewState<CreditPreRegistrationState>

private fun once() = OneShot(true, false)

/** The national code is mandatory. */
class FormValidatorAction(private val factory: FormValidatorFactory) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) =
        state.copy(validator = factory.create(CreditRuleEnumDomain.MANDATORY)).let { it.withForm(it.formState.data) }
}

/** The national code typed. */
class PlateListAction(private val nationalCode: String) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.withForm(state.formState.data.copy(nationalCode = nationalCode))
}

/** The birth date picked. */
class CloseAction(private val date: DateParts) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(date = date).withForm(state.formState.data.copy(date = date))
}

/** The birth date field tapped: the picker opens. */
class PlateDetailMapper : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(showDatePicker = once())
}

/** Next tapped: a valid form is sent, else the national code's error shows. */
class InfoConfirmedAction : Reducer {
    override fun reduce(state: CreditPreRegistrationState) =
        if (state.formState.valid) state.copy(formState = state.formState.copy(submit = OneShot(state.formState.data, null)))
        else state.copy(showInfo = once())
}

/** Back or close: the screen closes. */
class InquiryErrorAction : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(close = once())
}

/** The volunteer's cell number, national code and birth date, to fill the form with. */
class ConfigLoadedAction(private val detail: ResponseCreditVolunteersDetailDomain) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(volunteersDetail = detail, showVolunteersDetail = once())
}

/** The volunteer's detail shown again (retry). */
class PlateDetailsLoadedAction : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(showVolunteersDetail = once())
}

/** Nothing for the state (the status bar's colour, or the volunteer's detail that could not be read). */
class InquiryLoadedAction : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state
}

/** The pre-registration is being sent. */
class PlateSelectedAction : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(loading = true, creditErrorMessages = emptyList())
}

/**
 * The pre-registration answered: its messages are the form's errors; a registered volunteer's
 * credit goes on to its registration, any other state to the result page.
 */
class PlatesFetchedAction(private val response: ResponsePreCreditRegistrationDomain) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(loading = false, preRegistration = response).let {
        when {
            response.messages.isNotEmpty() -> it.copy(creditErrorMessages = response.messages, showCreditErrors = once())
            response.state == VolunteerStateDomain.REGISTERED -> it.copy(loading = true, navigateToRegistration = once())
            else -> it.copy(openUrl = once())
        }
    }
}

/** A request failed: an HTTP error's body is read for the form's errors, any other error is shown. */
class PlatesRequestedAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(
        loading = false, error = throwable, creditErrorMessages = emptyList(),
        showHttpError = OneShot(throwable is HttpException, false), showCreditErrors = OneShot(throwable !is HttpException, false)
    )
}

/** The form's errors and dialog from a failed pre-registration's body. */
class ErrorAction(private val error: ResponsePreCreditRegistrationErrorDomain) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) = state.copy(
        creditErrorMessages = error.messages, showCreditErrors = OneShot(error.messages.isNotEmpty(), false),
        errorDialog = OneShot(error.dialog, null)
    )
}

/** The credit's wallet (with its fund provider code): with the terms in, the next step opens. */
class FundProviderCodeLoadedAction(private val wallet: ResponseCreditWalletFundProviderCodeDomain) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) =
        state.copy(fundProviderCode = wallet, showTac = OneShot(state.tac != null, false), loading = state.tac == null)
}

/** The credit terms: with the wallet in, the next step opens. */
class CongestionCarPlateState(private val tac: ResponseTacCreditDomain) : Reducer {
    override fun reduce(state: CreditPreRegistrationState) =
        state.copy(tac = tac, showTac = OneShot(state.fundProviderCode != null, false), loading = state.fundProviderCode == null)
}
