package am

import com.prisalin.app.android.domain.model.credit.profile.GenderCreditDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum.*
import com.prisalin.app.android.domain.model.credit.validation.rule.CreditRuleEnumDomain
import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileFormValidationRuleDomain
import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileHeaderDomain
import com.prisalin.app.android.domain.model.profile.GenderDomain
import com.prisalin.app.android.domain.model.provinces.CityDomain
import com.prisalin.app.android.domain.model.provinces.ProvincesDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.credit.profile.CreditProfileStepEnum
import com.prisalin.validation.form.FormValidatorFactory
import mainpage.OneShot
import com.prisalin.remote.ErrorHandler

/**
 * The credit profile form as filled: the first step's personal details, the second step's address,
 * and the credit it is sent for (dataId, the fund provider code, and creditId).
 */
data class CreditProfileFormData(
    val nationalCode: String = "",
    val birthCertificate: String = "",
    val name: String = "",
    val surname: String = "",
    val genderCode: GenderCreditDomain? = null,
    val birthDay: Long? = null,
    val ibanText: String = "",
    val postalCodeText: String = "",
    val addressText: String = "",
    val provinceDomain: ProvincesDomain? = null,
    val cityDomain: CityDomain? = null,
    val dataId: Int = -1,
    val creditId: String = ""
) {
    // As the presenter reads the form for the update request.
    fun firstName() = name
    fun lastName() = surname
    fun gender() = genderCode
    /** The birth certificate's number. */
    fun fatherName() = birthCertificate
    fun birthDate() = birthDay
    fun nationalCode() = nationalCode
    fun iban() = ibanText
    /** The fund provider code. */
    fun type() = dataId
    fun address() = addressText
    fun postalCode() = postalCodeText
    fun city() = cityDomain
    fun province() = provinceDomain
    /** The credit's id. */
    fun mobile() = creditId
}

/** A national code and a postal code have ten digits, an IBAN "IR" and 24 digits. */
private const val CODE_LENGTH = 10
private const val IBAN_LENGTH = 26

/**
 * What the profile form screen renders. The form's rules come from the server for the credit (which
 * fields it asks for, mandatory or optional); the first step holds the personal details, the second
 * the address; next is enabled once the step's fields pass their rules. The OneShot fields are
 * carried out once.
 */
data class CreditProfileFormState(
    val loading: Boolean = false,
    val step: CreditProfileStepEnum = CreditProfileStepEnum.FIRST,
    val form: CreditProfileFormData = CreditProfileFormData(),
    val rules: Map<CreditRegistrationFormEnum, CreditRuleEnumDomain>? = null,
    val validator: FormValidatorFactory? = null,
    val provinces: List<ProvincesDomain> = emptyList(),
    val loadedProfile: ResponseCreditProfileDomain? = null,
    val headerShown: OneShot<ResponseCreditProfileHeaderDomain?> = OneShot(null, null),
    val profileShown: OneShot<Boolean> = OneShot(false, false),
    val fieldsShown: OneShot<List<CreditRegistrationFormEnum>?> = OneShot(null, null),
    val stepShown: OneShot<Boolean> = OneShot(false, false),
    val keyboard: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null),
    /** The form is done with: sent, or left from its first step. */
    val leave: OneShot<Boolean> = OneShot(false, false),
    val placeMissing: OneShot<Boolean> = OneShot(false, false),
    val cityPicker: OneShot<Boolean> = OneShot(false, false),
    val provincePicker: OneShot<List<ProvincesDomain>?> = OneShot(null, null),
    val message: OneShot<String?> = OneShot(null, null)
) {
    fun isLoading() = OneShot(loading, loading)
    /** The screen sets its own title. */
    fun title(): String? = null
    fun currentStep() = step
    fun formData() = form
    /** The fields the credit's rules ask for. */
    fun formFields(): List<CreditRegistrationFormEnum>? = rules?.keys?.toList()
    /** The province can be picked once the provinces are in. */
    fun backEnabled() = provinces.isNotEmpty()
    fun header() = headerShown
    /** Whether the current step's fields pass their rules. */
    fun messageVisible() = valid().let { OneShot(it, it) }
    fun keyboardHidden() = keyboard
    fun profileLoaded() = profileShown
    fun profile() = loadedProfile
    fun formFieldsLive() = fieldsShown
    fun stepChanged() = stepShown
    fun errorLiveData() = error
    fun isSubmitSuccess() = leave
    fun citiesVisible() = placeMissing
    fun selectedCity() = form.cityDomain
    fun provincesVisible() = cityPicker
    fun messageLive() = provincePicker
    fun errorText() = message
    fun logTag(): OneShot<String?> = OneShot(null, null)

    private fun passes(field: CreditRegistrationFormEnum, text: String, length: Int? = null): Boolean {
        val rule = rules?.get(field) ?: return true
        return if (length != null) validator?.create(rule)?.isValid(text, length) == true
        else rule == CreditRuleEnumDomain.OPTIONAL || text.isNotBlank()
    }

    private fun picked(field: CreditRegistrationFormEnum, value: Any?) =
        rules?.get(field) != CreditRuleEnumDomain.MANDATORY || value != null

    fun valid(): Boolean = rules != null && when (step) {
        CreditProfileStepEnum.FIRST -> passes(NATIONAL_CODE, form.nationalCode, CODE_LENGTH) &&
            passes(BIRTH_CERTIFICATE, form.birthCertificate) && passes(FIRST_NAME, form.name) &&
            passes(LAST_NAME, form.surname) && picked(GENDER, form.genderCode) && picked(BIRTHDAY, form.birthDay) &&
            passes(IBAN, form.ibanText, IBAN_LENGTH)
        CreditProfileStepEnum.SECOND -> picked(PROVINCE, form.provinceDomain) && picked(CITY, form.cityDomain) &&
            passes(POSTAL_CODE, form.postalCodeText, CODE_LENGTH) && passes(ADDRESS, form.addressText)
        else -> false
    }

    fun withForm(change: CreditProfileFormData.() -> CreditProfileFormData) = copy(form = form.change())

    /** The profile's province and city, once both the profile and the provinces are in. */
    fun withPlace(): CreditProfileFormState {
        val profile = loadedProfile ?: return this
        val province = provinces.firstOrNull { it.uuid == profile.provinceUid } ?: return this
        return withForm { copy(provinceDomain = province, cityDomain = province.cities.firstOrNull { it.uuid == profile.cityUid }) }
    }

    fun toStep(next: CreditProfileStepEnum) = copy(step = next, stepShown = once(), keyboard = once())
}

private typealias Reducer = PartialViewState<CreditProfileFormState>

private fun once() = OneShot(true, false)

/** The first name typed. */
class TextAction(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(name = text) }
}

/** The last name typed. */
class TextAction2(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(surname = text) }
}

/** The national code typed. */
class TextAction3(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(nationalCode = text) }
}

/** The birth certificate's number typed. */
class TextAction4(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(birthCertificate = text) }
}

/** The IBAN typed (its mask's separators stripped). */
class TagInputAction(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(ibanText = text) }
}

/** The postal code typed. */
class TextInputAction(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(postalCodeText = text) }
}

/** The address typed. */
class TextSecondaryAction(private val text: String) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(addressText = text) }
}

/** The birth date picked (epoch millis). */
class CityIdAction(private val millis: Long) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(birthDay = millis.takeIf { it != 0L }) }
}

/** The gender picked. */
class GenderAction(private val gender: GenderDomain?) : Reducer {
    override fun reduce(state: CreditProfileFormState) =
        state.withForm { copy(genderCode = gender?.let { GenderCreditDomain.genderOf(it.type ?: 0) }) }
}

/** A province picked: its city is to be picked again. */
class ProvincesAction(private val province: ProvincesDomain) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(provinceDomain = province, cityDomain = null) }
}

/** A city picked. */
class CityAction(private val city: CityDomain) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.withForm { copy(cityDomain = city) }
}

/** The city field tapped: the province's cities to pick from, or, with no province, the place's fields marked. */
class ClearCityAction : Reducer {
    override fun reduce(state: CreditProfileFormState) =
        if (state.formData().provinceDomain != null) state.copy(cityPicker = once()) else state.copy(placeMissing = once())
}

/** The province field tapped: the provinces to pick from, once they are in. */
class ClearProvinceAction : Reducer {
    override fun reduce(state: CreditProfileFormState) =
        state.copy(provincePicker = OneShot(state.provinces.takeIf { it.isNotEmpty() }, null))
}

/** Next tapped: a valid first step goes on to the second, a valid second step is sent. */
class FormValidatorAction(private val factory: FormValidatorFactory) : Reducer {
    override fun reduce(state: CreditProfileFormState): CreditProfileFormState {
        if (!state.valid()) return state
        return when (state.currentStep()) {
            CreditProfileStepEnum.FIRST -> state.toStep(CreditProfileStepEnum.SECOND)
            CreditProfileStepEnum.SECOND -> state.toStep(CreditProfileStepEnum.API)
            else -> state
        }
    }
}

/** Back: the second step goes back to the first, the first leaves the form; nothing while it is sent. */
class FormValidatorResetAction(private val factory: FormValidatorFactory) : Reducer {
    override fun reduce(state: CreditProfileFormState) = when (state.currentStep()) {
        CreditProfileStepEnum.SECOND -> state.toStep(CreditProfileStepEnum.FIRST)
        CreditProfileStepEnum.FIRST -> state.copy(leave = once())
        else -> state
    }
}

/** Nothing for the state (a retry, the status bar's colour). */
class EmptyAction : Reducer {
    override fun reduce(state: CreditProfileFormState) = state
}

class StatusBarResultAction : Reducer {
    override fun reduce(state: CreditProfileFormState) = state
}

/** The screen asks to leave. */
class ResetAction : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(leave = once())
}

/** The user's credit profile: it fills the form. */
class ProfileLoadedAction(private val profile: ResponseCreditProfileDomain) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(loadedProfile = profile, profileShown = once()).withForm {
        copy(
            nationalCode = profile.nationalCode, birthCertificate = profile.birthCertificate, name = profile.name,
            surname = profile.surname, genderCode = profile.gender.takeIf { it != GenderCreditDomain.UNKNOWN },
            birthDay = profile.birthday, ibanText = profile.iban, postalCodeText = profile.postalCode, addressText = profile.address
        )
    }.withPlace()
}

/** The provinces with their cities. */
class ProvincesLoadedAction(private val provinces: List<ProvincesDomain>) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(provinces = provinces).withPlace()
}

/** The credit's rules for the form: which fields it asks for, and its header. */
class ValidationSuccessAction(
    val response: ResponseCreditProfileFormValidationRuleDomain,
    val factory: FormValidatorFactory
) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(
        rules = response.rules, validator = factory, headerShown = OneShot(response.header, null),
        fieldsShown = OneShot(response.rules.keys.toList(), null)
    )
}

/** The form is being sent. */
class EmptyUpdateAction : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(loading = true, step = CreditProfileStepEnum.CALLED)
}

/** The form is saved: the screen leaves for the registration steps. */
class UpdateSuccessAction : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(loading = false, leave = once())
}

/** The form (or the rules' request) refused: its message shows and the second step may be sent again. */
class ErrorResponseAction(private val throwable: Throwable, private val responseConverter: ErrorHandler) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(
        loading = false,
        step = if (state.currentStep() == CreditProfileStepEnum.CALLED) CreditProfileStepEnum.SECOND else state.currentStep(),
        message = OneShot(responseConverter.handle(throwable, true).message ?: throwable.message, null)
    )
}

/** The profile or the provinces could not be read. */
class ErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: CreditProfileFormState) = state.copy(error = OneShot(throwable, null))
}
