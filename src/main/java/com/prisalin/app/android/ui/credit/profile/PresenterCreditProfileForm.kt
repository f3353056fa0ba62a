/*
 * Runs a credit profile form screen as a presenter with one-way data flow. bind turns the profile
 * load, the province list and each view event stream into partial view states. It merges them all
 * into one stream and connects it to a fresh CreditProfileFormState, and render then pushes each
 * resulting state back onto the view. Profile, province, update and validation calls subscribe on
 * the io scheduler. Their failures become error actions, so a failed call does not end the merged
 * stream. render also forwards any non-empty log tag in the state to the analytics tracker.
 */
package com.prisalin.app.android.ui.credit.profile

import am.ClearCityAction
import am.ClearProvinceAction
import am.CityAction
import am.CityIdAction
import am.CreditProfileFormData
import am.CreditProfileFormState
import am.CreditProfileFormView
import am.EmptyAction
import am.EmptyUpdateAction
import am.ErrorAction
import am.ErrorResponseAction
import am.FormValidatorAction
import am.FormValidatorResetAction
import am.GenderAction
import am.ProfileLoadedAction
import am.ProvincesAction
import am.ProvincesLoadedAction
import am.ResetAction
import am.StatusBarResultAction
import am.TagInputAction
import am.TextAction
import am.TextAction2
import am.TextAction3
import am.TextAction4
import am.TextInputAction
import am.TextSecondaryAction
import am.UpdateSuccessAction
import am.ValidationSuccessAction

import com.prisalin.app.android.domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseUpdateCreditProfileDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import hj.UseCaseProvinces
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.remote.ErrorHandler
import ri.UseCaseCreditProfile
import ri.UseCaseUpdateCreditProfile
import creditvalidation.UseCaseCreditFormValidationRules
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.validation.form.FormValidatorFactory

/**
 * main and io go to the base presenter and are reused in bind and the helpers as subscribeOn and
 * observeOn targets.
 */
class PresenterCreditProfileForm(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditProfile: UseCaseCreditProfile,
    private val useCaseUpdateCreditProfile: UseCaseUpdateCreditProfile,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseCreditFormValidationRules: UseCaseCreditFormValidationRules,
    private val useCaseProvinces: UseCaseProvinces,
    private val formValidator: FormValidatorFactory,
    private val responseConverter: ErrorHandler,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<CreditProfileFormView, CreditProfileFormState>(main, io) {

    /**
     * The entry event is tracked once on each bind, before any stream is wired.
     */
    override fun bind(view: CreditProfileFormView) {
        logEvent("Credit_Act_Stp_Info_Entr")
        // onErrorReturn turns a failed load into a single ErrorAction, so the profile and province
        // sources never terminate the merged stream with an error.
        val creditProfile = useCaseCreditProfile.execute(Unit)
            .subscribeOn(io)
            .map<AnyPartialViewState> { creditProfile -> ProfileLoadedAction(creditProfile) }
            .onErrorReturn { error -> ErrorAction(error) }

        val provinces = useCaseProvinces.execute(Unit)
            .subscribeOn(io)
            .map<AnyPartialViewState> { response -> ProvincesLoadedAction(response.provinces) }
            .onErrorReturn { error -> ErrorAction(error) }

        val names = select { it.nameInputs() }.map { TextAction(it) }
        val mobile = select { it.textInputs() }.map { TextAction2(it) }
        val homePhone = select { it.textInputs2() }.map { TextAction3(it) }
        val phone = select { it.phoneInputs() }.map { TextAction4(it) }
        val tags = select { it.tagSelections() }.map { TagInputAction(it) }
        val inputs = select { it.tagInputs() }.map { TextInputAction(it) }
        val secondaryInputs = select { it.secondaryInputs() }.map { TextSecondaryAction(it) }
        // Submit and reset actions carry the same formValidator instance that validateCreditForm
        // hands to ValidationSuccessAction, so all of them work on one validator.
        val formSubmits = select { it.formSubmits() }.map { FormValidatorAction(formValidator) }
        val formValidatorResets = select { it.formValidatorResets() }.map { FormValidatorResetAction(formValidator) }
        val emptyClicks = select { it.emptyClicks() }.map { EmptyAction() }
        val resetClicks = select { it.resetClicks() }.map { ResetAction() }
        val cities = select { it.cityState().publisher }.map { CityIdAction(it) }
        val gender = select { it.genderState().publisher }.map { GenderAction(it) }
        val provinceSelects = select { it.provinceSelections() }.map { ProvincesAction(it) }
        val citySelects = select { it.cityInputs() }.map { CityAction(it) }
        val clearCityClicks = select { it.clearCityClicks() }.map { ClearCityAction() }
        val clearProvinceClicks = select { it.clearProvinceClicks() }.map { ClearProvinceAction() }
        // flatMap starts a separate update request for every submit click and does not cancel
        // earlier ones. Results of overlapping clicks can arrive interleaved.
        val submits = select { it.submitClicks() }.flatMap { updateCreditProfile(it) }
        // setStatusBarColor runs in doOnNext before observeOn(main), so it executes on the thread
        // the publisher emits on. Only the resulting StatusBarResultAction is moved to the main
        // scheduler.
        val statusBarCallbacks = select { it.statusBarState().publisher }
            .doOnNext { setStatusBarColor(it) }
            .map { StatusBarResultAction() }
            .observeOn(main)
        val validations = select { it.validationRequests() }.flatMap { validateCreditForm(it) }

        // merge gives no ordering between sources. Each bind starts again from an empty
        // CreditProfileFormState rather than from a previous state.
        connect(CreditProfileFormState(), merge(mobile, names, homePhone, phone, tags, inputs, secondaryInputs, formSubmits, formValidatorResets, emptyClicks, resetClicks,
            creditProfile, cities, gender, submits, statusBarCallbacks, validations, provinces,
            citySelects, provinceSelects, clearCityClicks, clearProvinceClicks))
    }

    private fun updateCreditProfile(data: CreditProfileFormData): Observable<AnyPartialViewState> {
        val firstName = data.firstName()
        val lastName = data.lastName()
        val gender = data.gender()
        // Form fields map onto request fields by value: fatherName fills birthCertificate, type
        // fills fundProviderCodeDomain and mobile fills creditId.
        val fatherName = data.fatherName()
        val birthDate = data.birthDate()
        val nationalCode = data.nationalCode()
        val iban = data.iban()
        val type = data.type()
        val address = data.address()
        val postalCode = data.postalCode()
        // A missing city or province is sent as an empty string instead of null.
        val cityUuid = data.city()?.uuid ?: ""
        val provinceUuid = data.province()?.uuid ?: ""
        val mobile = data.mobile()
        // The update emits EmptyUpdateAction first, then one UpdateSuccessAction or
        // ErrorResponseAction, so the reducer always sees the start action before the result.
        return useCaseUpdateCreditProfile.execute(
            RequestUpdateCreditProfileDomain(
                name = firstName,
                surname = lastName,
                gender = gender,
                birthCertificate = fatherName,
                birthDate = birthDate,
                nationalCode = nationalCode,
                iban = iban,
                fundProviderCodeDomain = type,
                address = address,
                postalCode = postalCode,
                cityUid = cityUuid,
                provinceUid = provinceUuid,
                creditId = mobile
            )
        )
            .subscribeOn(io)
            .map { mapUpdateSuccess(it) }
            .onErrorReturn { mapUpdateError(it) }
            .startWith(EmptyUpdateAction())
    }

    /**
     * The response body is ignored, and every successful update maps to the same action.
     */
    private fun mapUpdateSuccess(it: ResponseUpdateCreditProfileDomain): AnyPartialViewState = UpdateSuccessAction()

    /**
     * The raw throwable and the ErrorHandler are passed along together, leaving conversion to the
     * action.
     */
    private fun mapUpdateError(it: Throwable): AnyPartialViewState = ErrorResponseAction(it, responseConverter)

    /**
     * Nullable state values are applied only when present, and Boolean flags trigger one-off view
     * calls only when true.
     */
    override fun render(state: CreditProfileFormState, view: CreditProfileFormView) {
        view.setLoading(state.isLoading().value)
        view.setTitle(state.title())

        view.setStep(state.currentStep(), state.formData(), state.formFields())
        view.setBackVisible(state.backEnabled())
        state.header().value?.let(view::setHeader)
        state.messageVisible().value?.let(view::setMessageVisible)
        if (state.keyboardHidden().value) view.hideKeyboard()
        if (state.profileLoaded().value) state.profile()?.let(view::fillProfile)
        // setFormFields can run twice in one render: once from the live holder when it has a
        // value, and again from formFields() when that is non-null.
        state.formFieldsLive().value?.let { view.setFormFields(it, state.currentStep()) }
        if (state.formFields() != null) view.setFormFields(state.formFields()!!, state.currentStep())
        // Steps other than FIRST and SECOND cause no view call, even when stepChanged is true.
        if (state.stepChanged().value) when (state.currentStep()) {
            CreditProfileStepEnum.FIRST -> view.showFirstStep()
            CreditProfileStepEnum.SECOND -> view.showSecondStep()
            else -> {
            }
        }
        state.errorLiveData().value?.let { view.handleError(it) }
        if (state.isSubmitSuccess().value) view.onSubmitSuccess()
        if (state.citiesVisible().value) view.showSelectedCity(state.selectedCity())
        // The city list comes from the province already stored in formData, not from the province
        // list loaded in bind.
        if (state.provincesVisible().value) state.formData().province()?.let { view.setCities(it.cities) }
        state.messageLive().value?.let(view::setMessage)
        state.errorText().value?.takeIf { it.isNotEmpty() }?.let(view::setErrorText)
        // Every render whose logTag holds a non-empty value tracks it again.
        state.logTag().value?.takeIf { it.isNotEmpty() }?.let(::logEvent)
    }

    /**
     * Public, and also used by render for tags carried in the state.
     */
    fun logEvent(tag: String) {
        firebase.track(tag)
    }

    private fun setStatusBarColor(color: Int) {
        useCaseStatusBarColorPublisher.execute(StatusBarDomain(color))
    }

    /**
     * The (Int, String) pair goes to the rules use case unchanged. Success wraps the result with
     * the shared formValidator, and failure goes through the same ErrorResponseAction path as a
     * failed update.
     */
    private fun validateCreditForm(value: Pair<Int, String>): Observable<AnyPartialViewState> =
        useCaseCreditFormValidationRules
            .execute(value)
            .subscribeOn(io)
            .map<AnyPartialViewState> { ValidationSuccessAction(it, formValidator) }
            .onErrorReturn { ErrorResponseAction(it, responseConverter) }
}
