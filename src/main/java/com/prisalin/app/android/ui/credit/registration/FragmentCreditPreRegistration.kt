/*
 * Runs the credit pre-registration form as a passive view. User actions go into PublishSubjects:
 * form submits, retries, credit picks, dates, dialog confirms, back presses and finish. The
 * injected presenter reads them through the PlateInfoAction getters and calls back into the show,
 * navigate and dialog methods. The presenter is attached as a lifecycle observer in onCreate and
 * detached in onDestroy. The button, nationalId and birthDate observables are only assigned in
 * onViewCreated, so they cannot be read before the view exists. Each forward navigation pops the
 * whole credit_navigation graph, so Back never returns to this form.
 */
package com.prisalin.app.android.ui.credit.registration

import com.jakewharton.rxbinding2.view.RxView
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.registration.CreditErrorMessagesDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditRegistrationFormEnum
import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditVolunteersDetailDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.credit.NavCreditWalletLabel
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.navigation.model.credit.WalletStatus
import calendarcore.CalendarInstance
import registration.CreditRegistrationData
import registration.PlateInfoAction
import registration.DateParts
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import com.prisalin.app.android.util.getColorCompat
import textviews.applyText
import io.reactivex.Observable
import com.prisalin.datepicker.BirthdayPickerDialog
import org.koin.android.ext.android.inject

class FragmentCreditPreRegistration : FragmentBase(), PlateInfoAction {
    /**
     * Resolved lazily through Koin; the same instance is added as a lifecycle observer in onCreate
     * and removed in onDestroy.
     */
    private val presenterLazy by inject<PresenterCreditPreRegistration>()
    /**
     * Mirrors the last value passed to showLoading; isEnabled below likewise mirrors
     * setButtonEnabled.
     */
    private var isLoading = false
    private var isEnabled = false
    /**
     * preRegistration is nullable; it supplies planId and groupId for submitForm and the fallback
     * resultUrl for navigateToResult, with "" used when it or the field is missing.
     */
    private val navArgsLazy by navArgs<FragmentCreditPreRegistrationArgs>()
    /**
     * Sends system Back presses into the back-press stream instead of popping the screen; it is
     * created enabled and only registered between onResume and onPause.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            getBackPressEvents().onNext(Unit)
        }
    }
    /**
     * Each event pairs the form data with the group id string chosen in submitForm.
     */
    private val formSubmitSubject: PublishSubject<Pair<CreditRegistrationData, String>> = PublishSubject.create()
    private val errorSubject: PublishSubject<HttpException> = PublishSubject.create()
    private val retrySubject: PublishSubject<Unit> = PublishSubject.create()
    private val creditSelectSubject: PublishSubject<Pair<Int, String>> = PublishSubject.create()
    private val finishSubject: PublishSubject<Unit> = PublishSubject.create()
    private val dialogConfirmSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Fed both by the prefilled birth date in showVolunteerDetail and by dates chosen in the
     * picker, so subscribers see one stream of dates.
     */
    private val dateSelectSubject: PublishSubject<DateParts> = PublishSubject.create()
    override fun getFormSubmitEvents(): PublishSubject<Pair<CreditRegistrationData, String>> = formSubmitSubject
    override fun getErrorEvents(): PublishSubject<HttpException> = errorSubject
    override fun getRetryEvents(): PublishSubject<Unit> = retrySubject
    override fun getCreditSelectEvents(): PublishSubject<Pair<Int, String>> = creditSelectSubject
    override fun getDateSelectEvents(): PublishSubject<DateParts> = dateSelectSubject
    /**
     * lateinit: reading button, nationalId or birthDate before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var button: Observable<Unit>
    override lateinit var nationalId: Observable<String>
    override lateinit var birthDate: Observable<Unit>
    override fun getDialogConfirmEvents(): PublishSubject<Unit> = dialogConfirmSubject

    /**
     * When the fragment is detached, context is null and the constant Color.WHITE is returned
     * instead of the resource color.
     */
    override fun getPrimaryColor(): Int =
        context?.let { it.getColorCompat(android.R.color.white) }
            ?: Color.WHITE

    override fun getFinishEvents(): PublishSubject<Unit> = finishSubject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_pre_registration_profile_form, container, false)

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenterLazy)
    }

    /**
     * Logs the close analytics event before navigating; navigateUp pops only this destination,
     * unlike the forward routes that pop credit_navigation.
     */
    override fun closeScreen() {
        presenterLazy.logEvent("Credit_Pre_Reg_Info_Close")
        findNavController().navigateUp()
    }

    override fun onCreditSelected(id: Int, creditId: String) {
        getCreditSelectEvents().onNext(Pair(id, creditId))
    }

    override fun retry() {
        getRetryEvents().onNext(Unit)
    }

    /**
     * Every requireView() lookup throws NullPointerException if ab() returns null.
     */
    override fun showCellNumber(cellNumber: String) {
        // The format string from resources gets cellNumber as its single argument.
        requireView().findViewById<TextView>(R.id.cellNumberText).text = String.format(
            getString(R.string.enter_number_owner_format),
            cellNumber
        )
    }

    /**
     * The error stays until the next text change, because the doOnNext in the nationalId stream
     * clears it.
     */
    override fun showNationalCodeError() {
        requireView().findViewById<TextInputLayout>(R.id.nationalCodeLayout).error = getString(R.string.invalid_national_code_error)
    }

    /**
     * tac.shouldAccept picks the route. When it is true, the terms URL opens in a web view with
     * shouldAcceptTac set, so terms come first. Otherwise the steps screen opens and receives the
     * terms URL and title as plain arguments. Both routes carry the converted Wallet under "data"
     * and pop credit_navigation inclusively.
     */
    override fun navigateToNextStep(wallet: CreditWalletDomain, tac: ResponseTacCreditDomain) {
        val navCredit = wallet.toCredit()
        if (tac.shouldAccept) {
            navigateTo(
                R.id.action_credit_pre_registration_to_credit_web_view,
                bundleOf(
                    "url" to tac.tacTextUrl,
                    "title" to tac.title,
                    "showToolbar" to true,
                    "data" to navCredit,
                    "shouldAcceptTac" to true
                ),
                androidx.navigation.NavOptions.Builder()
                    .setPopUpTo(R.id.credit_navigation, true)
                    .build()
            )

        } else {
            navigateTo(
                R.id.action_credit_pre_registration_to_steps,
                bundleOf(
                    "data" to navCredit,
                    "tacUrl" to tac.tacTextUrl,
                    "tacTitle" to tac.title
                ),
                androidx.navigation.NavOptions.Builder()
                    .setPopUpTo(R.id.credit_navigation, true)
                    .build()
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // Registered on every resume; the remove() in onPause keeps repeated resumes from stacking
        // the same callback.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onPause() {
        // Removed before super.onPause so Back presses stop reaching the presenter once the screen
        // is no longer resumed.
        backPressCallback.remove()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close icon emits to the same back-press stream as the system Back button, so both
        // paths get identical handling.
        setupToolbar(
            toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.credit_pre_registration_title),
            navigationIcon = R.drawable.ic_close,
            onNavigationClick = {
                getBackPressEvents().onNext(Unit)
            }
        )
        // Uses a color state list rather than a single color, so the tint can follow the button's
        // enabled state.
        requireView().findViewById<ButtonProgress>(R.id.nextStepButton).setBackgroundTint(
            androidx.core.content.ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        )
        // Emits the full current text on each change; RxBinding also emits the current text on
        // subscription, so a prefilled code arrives at once. Each emission clears any error shown
        // on the national code layout.
        nationalId = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(
            requireView().findViewById<EditTextWithClear>(R.id.nationalCodeEditText)
        )
            .map { it.text().toString() }
            .doOnNext { requireView().findViewById<TextInputLayout>(R.id.nationalCodeLayout).error = null }

        // map { } turns each click into a Unit event for the presenter.
        button = RxView.clicks(
            requireView().findViewById<ButtonProgress>(R.id.nextStepButton)
        )
            .map { }

        // Only clicks on the birth date field are exposed; the date itself arrives through
        // dateSelectSubject.
        birthDate = RxView.clicks(requireView().findViewById<EditTextWithClear>(R.id.birthDateEditText))
            .map { }
    }

    override fun finish() {
        getFinishEvents().onNext(Unit)
    }

    /**
     * Each error goes to a place chosen by its field: national code errors go onto the input
     * layout, general errors go to showMessage, and other fields are ignored. If several national
     * code errors arrive, the last one stays visible.
     */
    override fun showErrors(listCreditError: List<CreditErrorMessagesDomain>) {
        listCreditError.forEach {
            when (it.fieldName) {
                CreditRegistrationFormEnum.NATIONAL_CODE -> requireView().findViewById<TextInputLayout>(R.id.nationalCodeLayout).error = it.text
                CreditRegistrationFormEnum.GENERAL -> showMessage(it.text)
                else -> Unit
            }

        }
    }

    /**
     * An empty url falls back to the navigation argument, for example url "" with a resultUrl
     * present opens that resultUrl. Without preRegistration or its resultUrl, "" is passed on.
     */
    override fun navigateToResult(url: String) {
        openResultScreen(
            if (url.isEmpty()) navArgsLazy.preRegistration?.resultUrl
                ?: ""
                else url,
            title = getString(R.string.pre_registration_title_label),
            enterEvent = "Credit_Pre_Reg_Pending_Entr",
            exitEvent = "Credit_Pre_Reg_Pending_Close",
            clearHistory = true
        )
    }

    override fun showLoading(loading: Boolean) {
        isLoading = loading
        requireView().findViewById<ButtonProgress>(R.id.nextStepButton).setLoading(loading)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        isEnabled = enabled
        requireView().findViewById<ButtonProgress>(R.id.nextStepButton).isEnabled = enabled
    }

    /**
     * Prefills the form from volunteer details. The national code field gets both its value and
     * its editable flag. The birth date value is read as a timestamp string. When it is null or
     * empty, the field is left untouched. A non-numeric value makes toLong throw
     * NumberFormatException.
     */
    override fun showVolunteerDetail(valunteersDetail: ResponseCreditVolunteersDetailDomain) {
        showCellNumber(valunteersDetail.cellNumber)
        valunteersDetail.nationalCode.let {
            requireView().findViewById<EditTextWithClear>(R.id.nationalCodeEditText)
                .setText(it.value)
            requireView().findViewById<EditTextWithClear>(R.id.nationalCodeEditText)
                .isEnabled = it.editable
        }
        valunteersDetail.birthDate.value?.let { birthDate ->
            if (birthDate.isNotEmpty()) birthDate
            else null
        }
            ?.let { birthDate ->
                CalendarInstance.getInstance().convertTimeStampToDate(birthDate.toLong())
                    .apply {
                        // Written without zero padding: year 1370, month 3, day 5 shows as
                        // 1370-3-5.
                        requireView().findViewById<EditTextWithClear>(R.id.birthDateEditText)
                            .setText(year.toString() + "-" + month + "-" + day)
                        requireView().findViewById<EditTextWithClear>(R.id.birthDateEditText)
                            .isEnabled = valunteersDetail.birthDate.editable
                        // Emitted so the presenter holds the prefilled date just as if it had been
                        // picked.
                        getDateSelectEvents().onNext(DateParts(year, month, day))
                    }
            }
    }

    /**
     * The picker range runs from selectedDate.year minus 100 up to selectedDate.year, so the
     * preselected year is the latest allowed; for 1370 the range is 1270 to 1370.
     */
    override fun showDatePicker(selectedDate: DateParts) {
        BirthdayPickerDialog.newInstance(
            BirthdayPickerDialog.BirthDateModel("${selectedDate.year}", "${selectedDate.month}", "${selectedDate.day}"),
            selectedDate.year - 100, selectedDate.year,
            52
        )
            .also {
                it.setOnDateSelectedListener(
                    object : BirthdayPickerDialog.OnDateSelectedListener {
                        override fun onDateSelected(
                            year: String,
                            month: String,
                            day: String,
                            timePeriod: Int
                        ) {
                            // The picker returns strings, which are parsed to Int here; the event
                            // is emitted before the field text is updated.
                            getDateSelectEvents().onNext(
                                DateParts(
                                    year.toInt(),
                                    month.toInt(),
                                    day.toInt()
                                )
                            )

                            requireView().findViewById<EditTextWithClear>(R.id.birthDateEditText)
                                .setText(
                                    "$year-$month-$day"
                                )
                        }
                    }
                )
                it.setTargetFragment(this, 101010)
                it.show(parentFragmentManager, "BIRTHDAY_PICKER")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenterLazy)
    }

    /**
     * Overwrites walletCode with the argument's planId, or "" when missing, and pairs the result
     * with groupId, also "" when missing.
     */
    override fun submitForm(creditPreRegistrationFormData: CreditRegistrationData) {
        getFormSubmitEvents().onNext(
            Pair(
                creditPreRegistrationFormData.copy(
                    walletCode = navArgsLazy.preRegistration?.planId ?: ""
                ),
                navArgsLazy.preRegistration?.groupId ?: ""
            )
        )
    }

    /**
     * The dialog cannot be cancelled, so the positive button is the only way to close it, and it
     * emits a dialog-confirm event.
     */
    override fun showAlertDialog(title: String, description: String) {
        val font = androidx.core.content.res.ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        // customView!! expects the dialog_permission layout to be inflated by show(); the
        // description and animation are set on that view after the dialog is displayed.
        with(
            MaterialDialog.Builder(requireContext())
                .typeface(font, font)
                .title(title)
                .cancelable(false)
                .positiveText(R.string.got_it_label)
                .onPositive { _, _ ->
                    getDialogConfirmEvents().onNext(Unit)
                }
                .positiveColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(R.layout.dialog_permission, false).show().customView!!
        ) {
            findViewById<TextView>(R.id.textView_dialog_description).applyText(description)
            findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
                .setAnimation(getString(R.string.lottie_alert))
        }
    }

    private fun openResultScreen(
        url: String,
        title: String,
        enterEvent: String?,
        exitEvent: String?,
        clearHistory: Boolean
    ) {
        // clearHistory true pops credit_navigation inclusively; false passes null, which leaves
        // the back stack as it is. Its only caller passes true.
        val navOptions = if (clearHistory)
            androidx.navigation.NavOptions.Builder()
                .setPopUpTo(
                    R.id.credit_navigation,
                    true
                )
                .build()
        else
            null
        navigateTo(
            R.id.action_pre_registration_to_result,
            bundleOf(
                "url" to url,
                "title" to title,
                "showToolbar" to true,
                "enterTag" to enterEvent,
                "exitTag" to exitEvent
            ),
            navOptions
        )
    }
    /**
     * Copies the domain wallet field by field into the navigation Wallet. A missing status is
     * passed to walletStatusCodeOf as code -1.
     */
    private fun CreditWalletDomain.toCredit() = Wallet(
        title = title,
        navFunProviderCode = fundProviderCode,
        navCreditId = creditId,
        status = WalletStatus.walletStatusCodeOf(status?.code ?: -1),
        balance = balance,
        description = description,
        creationDate = creationDate,
        expireDate = expireDate,
        badgeTitle = badgeTitle,
        badgeColor = badgeColor,
        installmentCount = installmentCount,
        icon = icon,
        color = color,
        updatedDate = updatedDate,
        mainLabel = mainLabel,
        leftLabel = leftLabel?.let {
            // Labels are mapped only when present; a null left or right label stays null.
            NavCreditWalletLabel(
                value = it.value,
                backgroundColor = it.backgroundColor
            )
        },
        rightLabel = rightLabel?.let {
            NavCreditWalletLabel(
                value = it.value,
                backgroundColor = it.backgroundColor
            )
        },
        redirectUrl = redirectUrl
    )

}
