/*
 * Runs a two-step credit profile form as a passive view for an injected presenter. Each text field
 * is exposed as a lazily built Rx observable of its text. Clicks, back presses, picker results and
 * submit requests are pushed into PublishSubjects, which are exposed through the
 * CreditProfileFormView properties. The presenter is added as a lifecycle observer in onCreate and
 * removed in onDestroy, and it renders through calls such as showProfile, showStep, setLoading and
 * setButtonEnabled. The date, province and city pickers report back through the target-fragment
 * callbacks onDatePicked, onProvinceSelected and onCitySelected.
 */
package com.prisalin.app.android.ui.credit.profile

import android.os.Bundle
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import colors.parseColor
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.profile.GenderCreditDomain
import com.prisalin.app.android.domain.model.credit.profile.ResponseCreditProfileDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.validation.rule.ResponseCreditProfileHeaderDomain
import com.prisalin.app.android.domain.model.profile.GenderDomain
import com.prisalin.app.android.domain.model.provinces.CityDomain
import com.prisalin.app.android.domain.model.provinces.ProvincesDomain
import com.prisalin.app.android.ui.datepicker.FragmentLegalAgeDatePicker
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import calendarcore.CalendarInstance
import am.CreditProfileFormData
import am.CreditProfileFormView
import am.PlateDetailAction
import am.CitySelectListener
import calendarutil.DateConverter
import drawableutils.setRoundedBackground
import genderpicker.FragmentBottomSheetGender
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import calendarmodel.JalaliDate
import org.koin.android.ext.android.inject
import com.redmadrobot.inputmask.MaskedTextChangedListener
import uiutils.SpanItem
import com.prisalin.common.utils.KeyboardUtils.hideKeyboard
import uiutils.setSpannedText
import java.util.concurrent.TimeUnit

class FragmentCreditProfileForm : FragmentBase(), CreditProfileFormView,
    FragmentLegalAgeDatePicker.DatePickedListener, PlateDetailAction, CitySelectListener {
    /**
     * Emits once for each navigateBack call and is exposed as navigateBackSubject_.
     */
    private val navigateBackSubject: PublishSubject<Unit> = PublishSubject.create()
    private val retrySubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Receives a value only in the API branch of showStep, where the form data is copied with this
     * fragment's dataId and creditId.
     */
    private val submitSubject: PublishSubject<CreditProfileFormData> = PublishSubject.create()
    /**
     * Both the toolbar arrow and the system back callback push into this subject, so the two back
     * paths produce the same event.
     */
    private val backPressedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val birthDateClicks: PublishSubject<Unit> = PublishSubject.create()
    private val cityClicks: PublishSubject<Unit> = PublishSubject.create()
    private val provinceClicks: PublishSubject<Unit> = PublishSubject.create()
    private val provinceSelectedSubject = PublishSubject.create<ProvincesDomain>()
    private val citySelectedSubject = PublishSubject.create<CityDomain>()
    /**
     * Starts as null and is set only by the gender sheet listener; showProfile writes the gender
     * text but does not touch this value.
     */
    private val selectedGender: Variable<GenderDomain?> = Variable(null)
    /**
     * Holds 0 until onDatePicked stores a converted timestamp.
     */
    private val birthDateMillis: Variable<Long> = Variable(data = 0)
    /**
     * Each lazy field builds its observable on first read and then caches it. Because it calls
     * requireView, the first read must happen while the view exists, or it throws. A cached
     * observable stays bound to the EditText that existed at that first read. RxBinding emits the
     * current text when subscribed and then again on every change, including changes made by
     * setText.
     */
    private val nationalCodeField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_national_code)
        ).map {
            it.text().toString()
        }
    }
    private val nationalIdField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_national_id)
        ).map {
            it.text().toString()
        }
    }
    private val firstNameField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_first_name)
        ).map {
            it.text().toString()
        }
    }
    private val lastNameField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_last_name)
        ).map {
            it.text().toString()

        }
    }
    // Strips the mask's separators and clears a shown IBAN error on every change
    private val ibanField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_iban)
        ).map {
            // An entry shown by the mask as "IR12 3456-78" reaches the observable as "IR12345678".
            it.text().toString().replace("-", "").replace(" ", "")
        }.doOnNext {
            // Each change clears any message set earlier through showIbanError.
            requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_iban).error = null
        }
    }
    private val postalCodeField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_postal_code)
        ).map {
            it.text().toString()
        }
    }

    private val addressField = lazy {
        RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_address)
        ).map {
            it.text().toString()
        }
    }
    /**
     * throttleFirst passes the first tap and drops any further taps within the next second; the
     * keyboard is hidden only for taps that pass.
     */
    private val continueButton = lazy {
        RxView.clicks(
            requireView().findViewById<ButtonProgress>(R.id.button_progress_credit_profile_form_next_step)
        ).throttleFirst(
            1,
            TimeUnit.SECONDS
        ).doOnNext {
            hideKeyboard(requireView().findViewById<ButtonProgress>(R.id.button_progress_credit_profile_form_next_step))
        }
    }

    /**
     * These two flags keep the last values sent to the button by setButtonEnabled and setLoading.
     */
    private var buttonEnabled: Boolean = false
    private var loading: Boolean = false

    /**
     * Emits the (dataId, creditId) pair each time submitForm is called.
     */
    private val submitRequestSubject: PublishSubject<Pair<Int, String>> = PublishSubject.create()
    /**
     * Turns off focus so that a tap reaches the click listener instead of opening the keyboard,
     * which keeps picker-backed fields from being typed into.
     */
    private fun makeNonFocusable(text: EditText) {
        text.isFocusable = false
        text.isFocusableInTouchMode = false
    }

    private val presenter: PresenterCreditProfileForm by inject()

    /**
     * Both fall back here when onCreate finds no "data" or "creditId" argument: -1 and an empty
     * string.
     */
    private var dataId: Int = -1
    private var creditId: String = ""

    private var provinceEnabled: Boolean = false

    /**
     * The picker is given this fragment as target with request code 256, and its result comes back
     * through onDatePicked. The fragmentManager!! throws if the fragment is not attached. The
     * province picker uses the same request code.
     */
    private fun showBirthDatePicker(view: View) {
        FragmentLegalAgeDatePicker.newInstance(18, yearsCap = 52 - 18)
            .apply {
                setTargetFragment(this@FragmentCreditProfileForm, 256)
            }
            .show(
                fragmentManager!!,
                FragmentLegalAgeDatePicker::class.java.name
            )
    }

    /**
     * The sheet is shown on the child fragment manager before its listener is set. A selection
     * writes the gender's title into the field and stores it in selectedGender; titleResId!!
     * throws if that title is null.
     */
    private fun showGenderSheet(genders: List<GenderDomain>, view: View) {
        FragmentBottomSheetGender.newInstance(genders).apply {
            show(this@FragmentCreditProfileForm.childFragmentManager, "PROFILE_BOTTOM_SHEET")
            setListener(object : FragmentBottomSheetGender.GenderListener {
                override fun onGenderSelected(genderDomain: GenderDomain) {
                    this@FragmentCreditProfileForm.requireView()
                        .findViewById<TextView>(R.id.edit_text_credit_profile_form_gender).text =
                        this@FragmentCreditProfileForm.getString(genderDomain.titleResId!!)
                    selectedGender.value = genderDomain
                }
            })
        }
    }

    /**
     * These two click handlers only emit on the click subjects; the presenter decides whether to
     * open a picker.
     */
    private fun onCityFieldClick(view: View) {
        cityClicks.onNext(Unit)
    }

    private fun onProvinceFieldClick(view: View) {
        provinceClicks.onNext(Unit)
    }

    override val selectedGender_: Variable<GenderDomain?>
        get() = selectedGender
    override val submitSubject_: PublishSubject<CreditProfileFormData>
        get() = submitSubject


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_credit_profile_form, container, false)
    }

    override val nationalCode: Observable<String>
        get() = nationalCodeField.value

    /**
     * Prefills the form from the server profile. For each field, text is written only when the
     * value is non-null, and the field is enabled or disabled from its editable flag. Each setText
     * fires the matching field observable. The title combines the phone number format string with
     * two span items: one underlines the owner text, and the other applies to the cell number.
     */
    override fun showProfile(userDetailDomain: ResponseCreditProfileDomain) {

        setSpannedText(
            requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_title),
            getString(R.string.enter_phone_number_info_credit_format).format(userDetailDomain.cellNumber),
            listOf(
                SpanItem(
                    getString(R.string.enter_phone_number_owner_italic),
                    UnderlineSpan()
                ), SpanItem(userDetailDomain.cellNumber, 1)
            )
        )
        userDetailDomain.cityField.let { cityField ->
            cityField.value?.let {
                requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_city).setText(it)
            }
            requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_city).isEnabled =
                cityField.editable
        }
        userDetailDomain.provinceField.let { provinceField ->
            provinceField.value?.let {
                requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_province).setText(
                    it
                )
            }
            requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_province).isEnabled =
                provinceField.editable
        }
        userDetailDomain.nationalCodeField.let { nationalCodeField ->
            nationalCodeField.value?.let {
                requireView().findViewById<EditTextWithClear>(
                    R.id.edit_text_credit_profile_form_national_code
                ).setText(it)
            }
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_national_code).isEnabled =
                nationalCodeField.editable
        }
        userDetailDomain.birthCertificateField.let { birthCertificateField ->
            birthCertificateField.value?.let {
                requireView().findViewById<EditTextWithClear>(
                    R.id.edit_text_credit_profile_form_national_id
                ).setText(it)
            }
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_national_id).isEnabled =
                birthCertificateField.editable
        }
        userDetailDomain.nameField.let { nameField ->
            nameField.value?.let {
                requireView().findViewById<EditTextWithClear>(
                    R.id.edit_text_credit_profile_form_first_name
                ).setText(it)
            }
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_first_name).isEnabled =
                nameField.editable
        }
        userDetailDomain.surnameField.let { surnameField ->
            surnameField.value?.let {
                requireView().findViewById<EditTextWithClear>(
                    R.id.edit_text_credit_profile_form_last_name
                ).setText(it)
            }
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_last_name).isEnabled =
                surnameField.editable
        }
        // An empty IBAN is skipped as well as a null one. A non-empty value passes through the
        // mask listener set up in onViewCreated before ibanField strips the separators again.
        userDetailDomain.ibanField.let { ibanField ->
            ibanField.value?.let { iban ->
                if (iban.isNotEmpty())
                    requireView().findViewById<EditTextWithClear>(
                        R.id.editText_credit_profile_form_iban
                    ).setText(iban)
            }
            requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_iban).isEnabled =
                ibanField.editable
        }
        userDetailDomain.postalCodeField.let { postalCodeField ->
            postalCodeField.value?.let {
                requireView().findViewById<EditTextWithClear>(
                    R.id.edit_text_credit_profile_form_postal_code
                ).setText(it)
            }
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_postal_code).isEnabled =
                postalCodeField.editable
        }
        // As with the IBAN, an empty address leaves the field untouched rather than writing an
        // empty string.
        userDetailDomain.addressField.let { addressField ->
            addressField.value?.let { address ->
                if (address.isNotEmpty())
                    requireView().findViewById<EditTextWithClear>(
                        R.id.edit_text_credit_profile_form_address
                    ).setText(address)
            }
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_address).isEnabled =
                addressField.editable
        }
        userDetailDomain.genderField.let { genderField ->
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_gender).isEnabled =
                genderField.editable
        }
        userDetailDomain.birthDateField.let { birthDateField ->
            requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_birhtday).isEnabled =
                birthDateField.editable
        }
        // UNKNOWN clears the gender text, and MALE and FEMALE map to their string resources.
        requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_gender).setText(
            when (userDetailDomain.gender) {
                GenderCreditDomain.UNKNOWN -> ""
                GenderCreditDomain.MALE -> getString(R.string.male)
                GenderCreditDomain.FEMALE -> getString(R.string.female)
            }
        )
        // This runs only when the fragment has a context and the profile has a birthday. The
        // millisecond value is converted to a Jalali date whose year, month and day fill the date
        // format string in that order.
        context?.let { context ->
            userDetailDomain.birthday?.let { birthday ->
                val jalali = DateConverter.fromMillis(CalendarInstance.getInstance(), birthday.toLong())
                requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_birhtday).setText(
                    context.getString(R.string.jalali_date_format).format(
                        jalali.year,
                        jalali.month,
                        jalali.day
                    )
                )
            }
        }
    }

    /**
     * Pairs with addObserver in onCreate so that the presenter stops receiving lifecycle events
     * once this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    override val submitRequestSubject_: PublishSubject<Pair<Int, String>>
        get() = submitRequestSubject

    /**
     * Returns white while the fragment is attached and 0 when it has no context.
     */
    override fun getPrimaryColor(): Int {
        return context?.let { ContextCompat.getColor(it, android.R.color.white) } ?: 0
    }

    override val address: Observable<String>
        get() = addressField.value

    /**
     * Clearing the city makes the user choose a city again after a province change. Setting an
     * empty-string error removes the visible message left by showFieldErrors. The province is
     * emitted last, after the view is updated.
     */
    override fun onProvinceSelected(province: ProvincesDomain) {
        requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_province).setText(province.name)
        requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_city).setText("")
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_province).error = ""
        provinceSelectedSubject.onNext(province)
    }

    override val retrySubject_: PublishSubject<Unit>
        get() = retrySubject

    override val birthDateMillis_: Variable<Long>
        get() = birthDateMillis

    override val lastName: Observable<String>
        get() = lastNameField.value

    /**
     * Request code 257 sends the pick to onCitySelected. If there is no fragment manager, nothing
     * is shown.
     */
    override fun showCityPicker(cities: List<CityDomain>) {
        fragmentManager?.let { fragmentManager ->
            FragmentBottomSheetCity.create(cities).apply {
                setTargetFragment(this@FragmentCreditProfileForm, 257)
            }.show(
                fragmentManager,
                FragmentBottomSheetCity::class.java.name
            )
        }
    }

    /**
     * The field shows the picked strings as year/month/day without changes. The Jalali date is
     * converted to Gregorian on one calendar instance and then to a timestamp on a second one, and
     * the result is stored in birthDateMillis. Each toInt throws if its string is not numeric.
     */
    override fun onDatePicked(year: String, month: String, day: String, i: Int) {
        requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_birhtday)
            .setText("$year/$month/$day")
        val dateConverter = CalendarInstance.getInstance()
        val gregorianConverter = CalendarInstance.getInstance()
        val selectedDate = JalaliDate()
            .setJalaliDate(year.toInt(), month.toInt(), day.toInt())
        birthDateMillis.value = DateConverter.toTimestamp(dateConverter, DateConverter.toGregorian(gregorianConverter, selectedDate))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is registered here, before the view exists, so it sees the full lifecycle
        // of this fragment.
        lifecycle.addObserver(presenter)
        dataId = arguments?.getInt("data", -1) ?: -1
        creditId = arguments?.getString("creditId", "") ?: ""
    }

    override fun onResume() {
        super.onResume()

        // The callback is tied to this fragment's lifecycle, so the dispatcher drops it when the
        // fragment is destroyed. A new callback is registered on each resume.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backPressedSubject.onNext(Unit)
                }
            }
        )
    }

    override val backPressedSubject_: PublishSubject<Unit>
        get() = backPressedSubject

    /**
     * A single-space error puts both layouts into their error state with no readable text, and
     * null clears the state.
     */
    override fun showFieldErrors(hasError: Boolean) {
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_city).error =
            (if (hasError) " " else null)
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_province).error =
            (if (hasError) " " else null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's navigation click emits on backPressedSubject, the same as the system back
        // button.
        setupToolbar(
            toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.fragment_credit_profile_form_title),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                backPressedSubject.onNext(Unit)
            }
        )

        // The !! throws if the color state list resource cannot be resolved.
        requireView().findViewById<ButtonProgress>(R.id.button_progress_credit_profile_form_next_step).setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )


        requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_birhtday).setOnClickListener {
            showBirthDatePicker(
                it
            )
        }
        // The list order sets the order of the sheet's entries: female first, then male.
        val genders =
            listOf(
                GenderDomain(
                    R.string.female,
                    R.drawable.ic_female,
                    2
                ),
                GenderDomain(
                    R.string.male,
                    R.drawable.ic_male,
                    1
                )
            )

        requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_gender).setOnClickListener {
            showGenderSheet(
                genders,
                it
            )
        }
        // Birthday and gender are filled only through their pickers, so they are made
        // non-focusable and respond only to clicks.
        makeNonFocusable(requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_birhtday))
        makeNonFocusable(requireView().findViewById<EditTextWithClear>(R.id.edit_text_credit_profile_form_gender))
        requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_city).setOnClickListener {
            onCityFieldClick(it)
        }
        requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_province).setOnClickListener {
            onProvinceFieldClick(it)
        }
        // The mask listener rewrites input into the IBAN_format pattern, which ibanField later
        // strips back to plain characters.
        requireView().findViewById<EditTextWithClear>(
            R.id.editText_credit_profile_form_iban
        ).addTextChangedListener(
            MaskedTextChangedListener(
                getString(R.string.IBAN_format), requireView().findViewById<EditTextWithClear>(
                    R.id.editText_credit_profile_form_iban
                ), null, null
            )
        )
    }

    override fun onRetry() {
        retrySubject.onNext(Unit)
    }

    /**
     * Stores the flag and switches the button's progress display.
     */
    override fun setLoading(loading: Boolean) {
        this.loading = loading
        requireView().findViewById<ButtonProgress>(R.id.button_progress_credit_profile_form_next_step)
            .setLoading(loading)
    }

    override val firstName: Observable<String>
        get() = firstNameField.value

    /**
     * Supplies throttled taps on the next-step button, with the keyboard already hidden.
     */
    override val continueButtonClicks: Observable<Any>
        get() = continueButton.value

    override val nationalId: Observable<String>
        get() = nationalIdField.value

    override val postalCode: Observable<String>
        get() = postalCodeField.value


    /**
     * Stores the flag and enables or disables the next-step button.
     */
    override fun setButtonEnabled(value: Boolean) {
        buttonEnabled = value
        requireView().findViewById<ButtonProgress>(R.id.button_progress_credit_profile_form_next_step).isEnabled =
            value
    }

    /**
     * The empty-string error removes the city message left by showFieldErrors before the city is
     * emitted.
     */
    override fun onCitySelected(city: CityDomain) {
        requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_city).setText(city.name)
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_city).error = ""
        citySelectedSubject.onNext(city)
    }

    override fun navigateBack() {
        navigateBackSubject.onNext(Unit)
    }

    override val iban: Observable<String>
        get() = ibanField.value

    override val navigateBackSubject_: PublishSubject<Unit>
        get() = navigateBackSubject

    /**
     * Despite the name, this goes back to the previous destination through navigateUp.
     */
    override fun navigateToNext() {
        findNavController().navigateUp()
    }

    /**
     * Stores the flag and enables or disables the province field.
     */
    override fun setProvinceEnabled(value: Boolean) {
        provinceEnabled = value
        requireView().findViewById<EditTextWithClear>(R.id.editText_credit_profile_form_province).isEnabled = value
    }

    override val provinceSelectedSubject_: PublishSubject<ProvincesDomain>
        get() = provinceSelectedSubject

    /**
     * Request code 256 sends the pick to onProvinceSelected. If there is no fragment manager,
     * nothing is shown.
     */
    override fun showProvincePicker(provinces: List<ProvincesDomain>) {
        fragmentManager?.let { fragmentManager ->
            FragmentBottomSheetProvince.create(provinces).apply {
                setTargetFragment(this@FragmentCreditProfileForm, 256)
            }.show(
                fragmentManager,
                FragmentBottomSheetProvince::class.java.name
            )
        }
    }

    override val citySelectedSubject_: PublishSubject<CityDomain>
        get() = citySelectedSubject


    override val cityClicks_: PublishSubject<Unit>
        get() = cityClicks

    /**
     * Sends the ids read from the arguments, which are -1 and "" when those arguments are missing.
     */
    override fun submitForm() {
        submitRequestSubject.onNext(Pair(dataId, creditId))
    }

    /**
     * Shows the IBAN only when it is supported and the step is FIRST. For example, [IBAN] with
     * FIRST shows it, while [IBAN] with SECOND hides it.
     */
    override fun setInputVisibility(
        supportedInputTypes: List<CreditRegistrationFormEnum>,
        type: CreditProfileStepEnum
    ) {
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_iban).visibility = if (
            supportedInputTypes.contains(CreditRegistrationFormEnum.IBAN) && type == CreditProfileStepEnum.FIRST
        ) View.VISIBLE else View.GONE
    }

    /**
     * Draws a rounded background from the header's colors, with the numbers 1 and 12 passed to
     * setRoundedBackground. It then sets the text color and content and makes the header visible.
     */
    override fun showHeader(header: ResponseCreditProfileHeaderDomain) {
        requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_header).apply {
            setRoundedBackground(this, header.bgColor, header.strokeColor, 1, 12)
            setTextColor(parseColor(header.color))
            text = header.content
            visibility = View.VISIBLE
        }
    }

    /**
     * The message stays until the IBAN text changes, because ibanField clears it on every change.
     */
    override fun showIbanError(message: String) {
        requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_iban).error = message
    }

    override val provinceClicks_: PublishSubject<Unit>
        get() = provinceClicks

    /**
     * FIRST and SECOND set the step and section labels and show one field group while hiding the
     * other. API does not change the view; instead, it emits the form data with dataId and
     * creditId on submitSubject. Any other step value changes nothing.
     */
    override fun showStep(
        creditProfileStep: CreditProfileStepEnum,
        creditProfileForm: CreditProfileFormData,
        supportedInputTypes: List<CreditRegistrationFormEnum>?
    ) {
        when (creditProfileStep) {
            CreditProfileStepEnum.FIRST -> {
                requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_step).text =
                    getText(R.string.credit_profile_form_first_step)
                requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_section).text =
                    getText(R.string.personal_information)
                requireView().findViewById<Group>(R.id.group_credit_profile_form_first_step).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.group_credit_profile_form_second_step).visibility = View.GONE
            }
            CreditProfileStepEnum.SECOND -> {
                requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_step).text =
                    getText(R.string.credit_profile_form_second_step)
                requireView().findViewById<TextView>(R.id.text_view_credit_profile_form_section).text =
                    getText(R.string.contact_information)
                requireView().findViewById<Group>(R.id.group_credit_profile_form_first_step).visibility = View.GONE
                requireView().findViewById<Group>(R.id.group_credit_profile_form_second_step).visibility = View.VISIBLE
            }
            CreditProfileStepEnum.API -> {
                submitSubject.onNext(
                    creditProfileForm.copy(
                        dataId = dataId,
                        creditId = creditId
                    )
                )
            }
            else -> {
            }
        }
        // When the list is non-null, this overrides IBAN visibility based only on IBAN support and
        // ignores the step, unlike setInputVisibility. For example, SECOND with [IBAN] leaves the
        // IBAN layout VISIBLE.
        if (supportedInputTypes != null)
            requireView().findViewById<TextInputLayout>(R.id.text_input_layout_credit_profile_form_iban).visibility =
                if (supportedInputTypes.contains(CreditRegistrationFormEnum.IBAN)) View.VISIBLE else View.GONE
    }
}
