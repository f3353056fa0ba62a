package com.prisalin.app.android.ui.credit.registration

import com.jakewharton.rxbinding2.view.RxView
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.e_2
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
import rj.convertTimeStampToDate
import em.FragmentCreditPreRegistrationArgs
import em.FragmentTransactionsDetailBinding
import em.PlateInfoAction
import em.TransactionInfoAdapter
import com.prisalin.app.android.R.id as ViewIds
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import com.prisalin.app.android.util.getColorCompat
import ur.showText
import io.reactivex.Observable as n_2
import ws.DatePickerDialog
import org.koin.android.ext.android.inject

class FragmentCreditPreRegistration : FragmentBase(), PlateInfoAction {
    private val presenterLazy by inject<PresenterCreditPreRegistration>()
    private var isLoading = false
    private var isEnabled = false
    private val navArgsLazy by navArgs<FragmentCreditPreRegistrationArgs>()
    /**
     * A PublishSubject delivers only to current subscribers, so events emitted before the
     * presenter subscribes are lost.
     */
    private val formSubmitSubject: PublishSubject<Pair<FragmentTransactionsDetailBinding, String>> = PublishSubject.create()
    private val errorSubject: PublishSubject<HttpException> = PublishSubject.create()
    private val retrySubject: PublishSubject<Unit> = PublishSubject.create()
    private val creditSelectSubject: PublishSubject<Pair<Int, String>> = PublishSubject.create()
    private val finishSubject: PublishSubject<Unit> = PublishSubject.create()
    private val dialogConfirmSubject: PublishSubject<Unit> = PublishSubject.create()
    private val dateSelectSubject: PublishSubject<TransactionInfoAdapter> = PublishSubject.create()
    override fun getFormSubmitEvents(): PublishSubject<Pair<FragmentTransactionsDetailBinding, String>> = formSubmitSubject
    override fun getErrorEvents(): PublishSubject<HttpException> = errorSubject
    override fun getRetryEvents(): PublishSubject<Unit> = retrySubject
    override fun getCreditSelectEvents(): PublishSubject<Pair<Int, String>> = creditSelectSubject
    override fun getDateSelectEvents(): PublishSubject<TransactionInfoAdapter> = dateSelectSubject
    override lateinit var button: n_2<Unit>
    override lateinit var nationalId: n_2<String>
    override lateinit var birthDate: n_2<Unit>
    override fun getDialogConfirmEvents(): PublishSubject<Unit> = dialogConfirmSubject

    /**
     * This falls back to Color.WHITE when ra() yields null.
     */
    override val primaryColor: Int
        get() = ra()?.let { it.getColorCompat(android.R.color.white) }
            ?: Color.WHITE

    override fun getFinishEvents(): PublishSubject<Unit> = finishSubject

    override fun Ab(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_credit_pre_registration_profile_form, container, false)

    override fun Bb() {
        super.Bb()
        lifecycle.c(presenterLazy)
    }

    override fun closeScreen() {
        // The close event is logged before the navigation call.
        presenterLazy.logEvent("Credit_Pre_Reg_Info_Close")
        findNavController().z()
    }

    override fun onCreditSelected(id: Int, creditId: String) {
        getCreditSelectEvents().c(Pair(id, creditId))
    }

    override fun retry() {
        getRetryEvents().c(Unit)
    }

    /**
     * Every ab()!! lookup throws NullPointerException if ab() returns null.
     */
    override fun showCellNumber(cellNumber: String) {
        ab()!!.findViewById<TextView>(ViewIds.cellNumberText).text = String.format(
            Ta(R.string.enter_number_owner_format),
            cellNumber
        )
    }

    override fun showNationalCodeError() {
        ab()!!.findViewById<TextInputLayout>(ViewIds.nationalCodeLayout).error = Ta(R.string.invalid_national_code_error)
    }

    override fun navigateToNextStep(wallet: CreditWalletDomain, tac: ResponseTacCreditDomain) {
        val navCredit = wallet.toCredit()
        // Both branches pass the same nav options built on credit_navigation. Only the destination
        // differs: the web view is told the terms must be accepted, while the steps screen just
        // carries the terms URL and title.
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
                androidx.navigation.u_2.a_2()
                    .g(R.id.credit_navigation, true)
                    .a()
            )

        } else {
            navigateTo(
                R.id.action_credit_pre_registration_to_steps,
                bundleOf(
                    "data" to navCredit,
                    "tacUrl" to tac.tacTextUrl,
                    "tacTitle" to tac.title
                ),
                androidx.navigation.u_2.a_2()
                    .g(R.id.credit_navigation, true)
                    .a()
            )
        }
    }


    override fun Rb() {
        super.Rb()
        // Back presses are routed into backPressEvents, the same stream the toolbar close icon
        // feeds, so both exits take one path.
        zc().onBackPressedDispatcher.a(this, object : e_2(true) {
            override fun b() {
                backPressEvents.c(Unit)
            }
        })
    }

    override fun Vb(view: View, savedInstanceState: Bundle?) {
        super.Vb(view, savedInstanceState)
        setupToolbar(
            toolbar = ab()!!.findViewById<Toolbar>(ViewIds.toolbar_2),
            title = Ta(R.string.credit_pre_registration_title),
            navigationIcon = R.drawable.ic_close,
            backClick = {
                backPressEvents.c(Unit)
            }
        )
        ab()!!.findViewById<ButtonProgress>(ViewIds.nextStepButton).setBackgroundTint(
            androidx.core.content.a_2.d(Bc(), R.color.progress_button_color_states)!!
        )
        // Each emission clears the national-code error, so a shown error disappears as soon as the
        // text changes.
        nationalId = sg.c_2.b(
            ab()!!.findViewById<EditTextWithClear>(ViewIds.nationalCodeEditText)
        )
            .map { it.e().toString() }
            .doOnNext { ab()!!.findViewById<TextInputLayout>(ViewIds.nationalCodeLayout).error = null }

        // Clicks are mapped to Unit because only the fact of a click matters.
        button = RxView.clicks(
            ab()!!.findViewById<ButtonProgress>(ViewIds.nextStepButton)
        )
            .map { }

        birthDate = RxView.clicks(ab()!!.findViewById<EditTextWithClear>(ViewIds.birthDateEditText))
            .map { }
    }

    override fun finish() {
        getFinishEvents().c(Unit)
    }

    /**
     * Only NATIONAL_CODE and GENERAL entries are shown, and every other field name is dropped.
     * Duplicates for the national code overwrite each other, so the last one wins.
     */
    override fun showErrors(listCreditError: List<CreditErrorMessagesDomain>) {
        listCreditError.forEach {
            when (it.fieldName) {
                CreditRegistrationFormEnum.NATIONAL_CODE -> ab()!!.findViewById<TextInputLayout>(ViewIds.nationalCodeLayout).error = it.text
                CreditRegistrationFormEnum.GENERAL -> showMessage(it.text)
                else -> Unit
            }

        }
    }

    /**
     * An empty url falls back to the nav-arg resultUrl. If preRegistration is null, "" is used.
     */
    override fun navigateToResult(url: String) {
        openResultScreen(
            if (url.isEmpty()) navArgsLazy.preRegistration?.resultUrl
                ?: ""
                else url,
            title = Ta(R.string.pre_registration_title_label),
            enterEvent = "Credit_Pre_Reg_Pending_Entr",
            exitEvent = "Credit_Pre_Reg_Pending_Close",
            clearHistory = true
        )
    }

    override fun showLoading(loading: Boolean) {
        // The flag is kept in step with the button's loading state.
        isLoading = loading
        ab()!!.findViewById<ButtonProgress>(ViewIds.nextStepButton).setLoading(loading)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // The flag is kept in step with the button's enabled state.
        isEnabled = enabled
        ab()!!.findViewById<ButtonProgress>(ViewIds.nextStepButton).isEnabled = enabled
    }

    override fun showVolunteerDetail(valunteersDetail: ResponseCreditVolunteersDetailDomain) {
        showCellNumber(valunteersDetail.cellNumber)
        valunteersDetail.nationalCode.let {
            ab()!!.findViewById<EditTextWithClear>(ViewIds.nationalCodeEditText)
                .setText(it.value)
            ab()!!.findViewById<EditTextWithClear>(ViewIds.nationalCodeEditText)
                .isEnabled = it.editable
        }
        // A null or empty birth date leaves the field and the selected date untouched. Otherwise
        // the value is read as a Long timestamp, and non-numeric text throws
        // NumberFormatException.
        valunteersDetail.birthDate.value?.let { birthDate ->
            if (birthDate.isNotEmpty()) birthDate
            else null
        }
            ?.let { birthDate ->
                CalendarInstance.getInstance().convertTimeStampToDate(birthDate.toLong())
                    .apply {
                        ab()!!.findViewById<EditTextWithClear>(ViewIds.birthDateEditText)
                            .setText(year.toString() + "-" + month + "-" + day)
                        ab()!!.findViewById<EditTextWithClear>(ViewIds.birthDateEditText)
                            .isEnabled = valunteersDetail.birthDate.editable
                        // This emits the prefilled date so the date stream matches the text shown,
                        // even though the picker was never opened.
                        getDateSelectEvents().c(TransactionInfoAdapter(year, month, day))
                    }
            }
    }

    override fun showDatePicker(selectedDate: TransactionInfoAdapter) {
        DatePickerDialog.newInstance(
            selectedDate.year,
            selectedDate.month,
            selectedDate.day,
            52
        )
            .also {
                it.setOnDateSelectedListener(
                    object : DatePickerDialog.DatePickerDialogListener {
                        override fun onDateSelected(
                            year: String,
                            month: String,
                            day: String,
                            timePeriod: Int
                        ) {
                            // The picker hands back strings. They are parsed to Int for the event,
                            // and any non-numeric value throws before the field text is set.
                            getDateSelectEvents().c(
                                TransactionInfoAdapter(
                                    year.toInt(),
                                    month.toInt(),
                                    day.toInt()
                                )
                            )

                            // The text uses the picker's raw strings, so its padding can differ
                            // from the prefilled format built from ints.
                            ab()!!.findViewById<EditTextWithClear>(ViewIds.birthDateEditText)
                                .setText(
                                    "$year-$month-$day"
                                )
                        }
                    }
                )
                it.Sc(this, 101010)
                it.rd(Ha(), "BIRTHDAY_PICKER")
            }
    }

    override fun wb(savedInstanceState: Bundle?) {
        super.wb(savedInstanceState)
        lifecycle.a(presenterLazy)
    }

    /**
     * The form's plan is replaced with the nav-arg planId, and groupId travels beside it. Both
     * become "" when preRegistration is null.
     */
    override fun submitForm(creditPreRegistrationFormData: FragmentTransactionsDetailBinding) {
        getFormSubmitEvents().c(
            Pair(
                creditPreRegistrationFormData.copy(
                    plan = navArgsLazy.preRegistration?.planId ?: ""
                ),
                navArgsLazy.preRegistration?.groupId ?: ""
            )
        )
    }

    /**
     * Confirmation reaches getDialogConfirmEvents only through the listener below.
     */
    override fun showAlertDialog(title: String, description: String) {
        val font = androidx.core.content.res.h_2.g(Bc(), R.font.iran_yekan_reqular_mobile_fa_num)
        with(
            MaterialDialog.d_2(Bc())
                .t(font, font)
                .s(title)
                .b(false)
                .o(R.string.got_it_label)
                .l { _, _ ->
                    getDialogConfirmEvents().c(Unit)
                }
                .m(androidx.core.content.a_2.c(Bc(), R.color.primary_light))
                .d(R.layout.dialog_permission, false).q().j()
        ) {
            // The description and animation are set on the custom dialog_permission view after the
            // dialog is built.
            findViewById<TextView>(R.id.textView_dialog_description).showText(description)
            findViewById<LottieAnimationView>(R.id.imageView_dialog_icon)
                .setAnimation(Ta(R.string.lottie_alert))
        }
    }

    private fun openResultScreen(
        url: String,
        title: String,
        enterEvent: String?,
        exitEvent: String?,
        clearHistory: Boolean
    ) {
        // When clearHistory is false, null options are passed and the navigation uses defaults.
        val navOptions = if (clearHistory)
            androidx.navigation.u_2.a_2()
                .g(
                    R.id.credit_navigation,
                    true
                )
                .a()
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
     * A missing status is passed on as code -1. Null left and right labels stay null.
     */
    private fun CreditWalletDomain.toCredit() = Wallet(
        title = title,
        fundProviderCode = fundProviderCode,
        creditId = creditId,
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
