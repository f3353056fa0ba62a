package am

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileHeaderDomain
import com.prisalin.app.android.domain.model.profile.GenderDomain
import com.prisalin.app.android.domain.model.provinces.CityDomain
import com.prisalin.app.android.domain.model.provinces.ProvincesDomain
import com.prisalin.app.android.ui.credit.profile.CreditProfileStepEnum
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.common.utils.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The credit profile form screen as PresenterCreditProfileForm drives it. The screen's own streams
 * and calls are joined here to the presenter's intents and render calls: the fields typed and the
 * pickers' choices fill the form, next goes from the personal details to the address and then
 * sends the form, back returns to the first step or leaves; the credit's rules say which fields
 * are asked for and which must be filled.
 */
interface CreditProfileFormView : ErrorHandler2, CitySelectListener, PlateDetailAction {
    val selectedGender_: Variable<GenderDomain?>
    val birthDateMillis_: Variable<Long>
    val submitSubject_: PublishSubject<CreditProfileFormData>
    /** (fund provider code, credit id), to read the credit's rules for. */
    val submitRequestSubject_: PublishSubject<Pair<Int, String>>
    val retrySubject_: PublishSubject<Unit>
    val backPressedSubject_: PublishSubject<Unit>
    val navigateBackSubject_: PublishSubject<Unit>
    val provinceSelectedSubject_: PublishSubject<ProvincesDomain>
    val citySelectedSubject_: PublishSubject<CityDomain>
    val cityClicks_: PublishSubject<Unit>
    val provinceClicks_: PublishSubject<Unit>
    val nationalCode: Observable<String>
    val nationalId: Observable<String>
    val firstName: Observable<String>
    val lastName: Observable<String>
    val iban: Observable<String>
    val postalCode: Observable<String>
    val address: Observable<String>
    val continueButtonClicks: Observable<Any>

    fun showProfile(userDetailDomain: ResponseCreditProfileDomain)
    fun showError(message: String)
    fun getPrimaryColor(): Int
    fun showCityPicker(cities: List<CityDomain>)
    fun showProvincePicker(provinces: List<ProvincesDomain>)
    fun showFieldErrors(hasError: Boolean)
    fun onRetry()
    fun setLoading(loading: Boolean)
    fun setButtonEnabled(value: Boolean)
    fun navigateBack()
    fun navigateToNext()
    fun setProvinceEnabled(value: Boolean)
    fun submitForm()
    fun setInputVisibility(supportedInputTypes: List<CreditRegistrationFormEnum>, type: CreditProfileStepEnum)
    fun showHeader(header: ResponseCreditProfileHeaderDomain)
    fun showIbanError(message: String)
    fun showStep(
        creditProfileStep: CreditProfileStepEnum,
        creditProfileForm: CreditProfileFormData,
        supportedInputTypes: List<CreditRegistrationFormEnum>?
    )

    // The presenter's intents.
    fun nameInputs(): Observable<String> = firstName
    fun textInputs(): Observable<String> = lastName
    fun textInputs2(): Observable<String> = nationalCode
    fun phoneInputs(): Observable<String> = nationalId
    fun tagSelections(): Observable<String> = iban
    fun tagInputs(): Observable<String> = postalCode
    fun secondaryInputs(): Observable<String> = address
    fun formSubmits(): Observable<Any> = continueButtonClicks
    fun formValidatorResets(): Observable<Unit> = backPressedSubject_
    fun emptyClicks(): Observable<Unit> = retrySubject_
    fun resetClicks(): Observable<Unit> = navigateBackSubject_
    fun cityState(): Variable<Long> = birthDateMillis_
    fun genderState(): Variable<GenderDomain?> = selectedGender_
    fun provinceSelections(): Observable<ProvincesDomain> = provinceSelectedSubject_
    fun cityInputs(): Observable<CityDomain> = citySelectedSubject_
    fun clearCityClicks(): Observable<Unit> = cityClicks_
    fun clearProvinceClicks(): Observable<Unit> = provinceClicks_
    fun submitClicks(): Observable<CreditProfileFormData> = submitSubject_
    fun statusBarState(): Variable<Int> = getThemeColor()
    /** The credit's rules are asked for once the presenter listens. */
    fun validationRequests(): Observable<Pair<Int, String>> =
        submitRequestSubject_.mergeWith(Observable.fromCallable { submitForm() }.ignoreElements().toObservable())

    // The presenter's render calls.
    /** The screen sets its own title. */
    fun setTitle(title: String?) {}
    fun setStep(step: CreditProfileStepEnum, form: CreditProfileFormData, fields: List<CreditRegistrationFormEnum>?) =
        showStep(step, form, fields)
    fun setBackVisible(visible: Boolean) = setProvinceEnabled(visible)
    fun setHeader(header: ResponseCreditProfileHeaderDomain) = showHeader(header)
    fun setMessageVisible(visible: Boolean) = setButtonEnabled(visible)
    fun hideKeyboard() {
        (this as? Fragment)?.view?.let { KeyboardUtils.hideKeyboard(it) }
    }
    fun fillProfile(profile: ResponseCreditProfileDomain) = showProfile(profile)
    fun setFormFields(fields: List<CreditRegistrationFormEnum>, step: CreditProfileStepEnum) = setInputVisibility(fields, step)
    /** showStep shows each step. */
    fun showFirstStep() {}
    fun showSecondStep() {}
    fun onSubmitSuccess() = navigateToNext()
    /** The city field tapped with no province picked: the place's fields are marked. */
    fun showSelectedCity(city: CityDomain?) = showFieldErrors(city == null)
    fun setCities(cities: List<CityDomain>) = showCityPicker(cities)
    fun setMessage(provinces: List<ProvincesDomain>) = showProvincePicker(provinces)
    fun setErrorText(message: String) = showError(message)
    fun showMessage(message: String) {
        (this as? Fragment)?.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_LONG).show() }
    }
}
