/*
 * Shows the cashout-to-card screen where the user confirms a national code, and acts as the view
 * that PresenterCashoutNationalIdInquiry drives. onViewCreated wires the toolbar and builds the
 * nextPage and nationalCode observables from the button and the text field. The presenter calls
 * the setter and show methods back to change the screen. The two lateinit streams exist only after
 * onViewCreated has run, so the presenter must not read them before that. Navigation to the next
 * step and to the terms page goes through CashoutNationalCodeRouter.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import android.os.Bundle
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.cashout.card.CashoutInfoArgs
import core.common.view.text.TextSpan
import core.common.view.text.setSpannedText
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject

class FragmentCashoutNationalCodeInquiry : FragmentBase(), CashoutNationalIdView {

    /**
     * This stays unset until onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var nextPage: Observable<Unit>

    private val presenter: PresenterCashoutNationalIdInquiry by inject()

    override lateinit var nationalCode: Observable<String>

    /**
     * This emits Unit each time the toolbar's secondary icon is tapped.
     */
    override val uiEvents: PublishSubject<Unit> = PublishSubject.create()

    /**
     * This holds the last value passed to showNationalCode.
     */
    private var nationalCodeValue: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cashout_card_national_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The secondary click only pushes into uiEvents, and the presenter decides what happens
        // next.
        setUpToolbar(
            toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            tvSecondaryTitleRes = R.drawable.ic_info_grey_6,
            titleText = getString(R.string.cashout_to_card_national_code_title),
            onSecondaryClick = {
                uiEvents.onNext(Unit)
            },
            navigationIconRes = R.drawable.arrow_back,
            onNavigationClick = {
                findNavController().y()
            }
        )
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_national_code_next_page)
            .setBackgroundTint(ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!)
        // Each click becomes Unit, so subscribers learn only that a click happened.
        nextPage =
            RxView.clicks(requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_national_code_next_page)).map {
                NextClickMapper.onNextClick(it)
            }
        // Every text change event becomes the field's whole current text, not the changed part.
        nationalCode =
            RxTextView.textChangeEvents(
                requireView().findViewById<EditTextWithClear>(R.id.editText_cashout_card_national_code)
            ).map(
                NationalCodeTextMapper::toText
            )
    }

    override fun setLoading(loading: Boolean) {
        // Loading is shown on the next button itself, not in a separate spinner.
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_national_code_next_page).apply {
            isLoading = loading
        }
    }

    override fun setInputEnabled(enable: Boolean) {
        requireView().findViewById<EditTextWithClear>(R.id.editText_cashout_card_national_code).apply {
            isEnabled = enable
        }
    }

    override fun setNextEnabled(enable: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.button_cashout_card_national_code_next_page).apply {
            isEnabled = enable
        }
    }

    /**
     * Each field of the domain CashoutCardInfo is copied one by one into CashoutInfoArgs, so a
     * field added to one type must also be added here.
     */
    override fun navigateToNextStep(nationalCode: String, cashoutInfoDomain: CashoutCardInfo) {
        navigateTo(
            CashoutNationalCodeRouter.toNextStep(
                nationalCode = nationalCode,
                cashoutInfo = CashoutInfoArgs(
                    amountType = cashoutInfoDomain.amountType,
                    amountMinRial = cashoutInfoDomain.amountMinRial,
                    amountMaxRial = cashoutInfoDomain.amountMaxRial,
                    totalChargeRial = cashoutInfoDomain.totalChargeRial,
                    ceilingToTime = cashoutInfoDomain.ceilingToTime,
                    remainedTime = cashoutInfoDomain.remainedTime,
                    selectableAmounts = cashoutInfoDomain.selectableAmounts
                )
            )
        )
    }

    override fun showTerms(url: String) {
        // The terms page gets the localized terms title and is allowed to be closed.
        navigateTo(
            CashoutNationalCodeRouter.toTerms(
                url = url,
                title = getString(R.string.terms_title),
                canClose = true
            )
        )
    }

    /**
     * These mappers are named objects that the observable chains in onViewCreated use.
     */
    object NextClickMapper {
        fun onNextClick(it: Any): Unit = Unit
    }

    object NationalCodeTextMapper {
        fun toText(it: TextViewTextChangeEvent): String {
            return it.text().toString()
        }
    }

    /**
     * The presenter is handed to X1().a only after the superclass call, and it is handed to X1().c
     * in oh.
     */
    override fun jh(savedInstanceState: Bundle?) {
        super.jh(savedInstanceState)
        X1().a(presenter)
    }

    override fun oh() {
        super.oh()
        X1().c(presenter)
    }

    override fun showNationalCode(value: String) {
        nationalCodeValue = value
        // The value is put into the formatted title string, and two spans are attached for that
        // same text: an underline and a TextSpan built with 1.
        requireView().findViewById<TextView>(R.id.textView_cashout_card_national_code_title)
            .setSpannedText(
                String.format(
                    getString(R.string.cashout_card_enter_national_code_format), nationalCodeValue
                ),
                listOf(
                    TextSpan(nationalCodeValue, UnderlineSpan()),
                    TextSpan(nationalCodeValue, 1)
                )
            )
    }
}
