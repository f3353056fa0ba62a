/*
 * Lets the user enter an amount to cash out to a bank account and shows the cash-out limits for
 * the parameters passed in the "param" argument. Text in the amount field and the param set on
 * resume flow into two MutableValue holders, and the continue button emits the param on
 * resultSubject. PresenterCashOut turns these into state and calls back through the CashOutView
 * methods to fill in the limits, errors, loading state and result. The presenter is tied to this
 * fragment's lifecycle from onCreate until onDestroy, so the holders and the subject exist before
 * it binds.
 */
package com.prisalin.app.android.ui.cashout.iban.finalstep

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.MutableValue
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.util.currency.CurrencyFormat
import com.prisalin.navigation.model.cashout.CashOutParam

import com.prisalin.common.extension.hideKeyboard
import com.prisalin.common.extension.showSnackBar
import app.common.util.extension.tint

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_cashout.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.text.NumberFormat

class FragmentCashOut : FragmentBase(), CashOutView {

    private var cashOutParam: CashOutParam? = null

    private val presenter: PresenterCashOut by viewModel()

    override val resultSubject: PublishSubject<CashOutParam> = PublishSubject.create()

    override val amountHolder: MutableValue<Long> = MutableValue(0)

    override val paramHolder: MutableValue<CashOutParam?> = MutableValue(null)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when there are no arguments, and then the info icon and the continue button
        // do nothing.
        cashOutParam = arguments?.getParcelable("param")
        // The presenter follows the fragment lifecycle so it can bind and unbind the view, and
        // onDestroy removes it again.
        lifecycle.addObserver(presenter)
    }

    override fun onResume() {
        super.onResume()
        // Sets the param again on every resume, so the presenter's param stream gets a value after
        // it has bound to the view.
        paramHolder.value = cashOutParam
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentCashOut")
        toolbar_2.setupToolbar(
            rightActionImageRes = R.drawable.ic_information,
            title = getString(R.string.toolbar_cashout),
            onRightActionClick = {
                cashOutParam?.let { param ->
                    param.info?.tacUrl?.let {
                        // Opens the terms page only when the param carries info with a tacUrl.
                        // Otherwise the icon does nothing.
                        navigate(
                            R.id.action_cashout_to_webview, bundleOf(
                                "url" to it,
                                "title" to getString(R.string.terms_title),
                                "showToolbar" to true
                            )
                        )
                    }
                }
            },
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { findNavController().navigateUp() }
        )
        // The mask groups digits with "/", which is stripped before parsing the amount
        val maskedEditor = com.redmadrobot.inputmask.MaskedTextChangedListener(
            "[000]{/}[000]{/}[000]{/}[000]",
            edittext_cashout_amount,
            object : com.redmadrobot.inputmask.MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(complete: Boolean, extractedValue: String) {
                    try {
                        // For example, typing 1500000 gives the masked text "150/000/0", and
                        // stripping the slashes gives 1500000. The mask allows at most 12 digits,
                        // which fits in a Long.
                        amountHolder.value = extractedValue.replace("/", "").toLong()
                    } catch (e: NumberFormatException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        // Empty text after deleting everything fails to parse, so the amount falls
                        // back to 0 and the exception is also logged to Crashlytics.
                        amountHolder.value = 0
                    }
                }
            })
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_rial_gray)!!
            .tint(R.color.black, requireContext())
        edittext_cashout_amount.setCompoundDrawablesWithIntrinsicBounds(
            drawable, null, null, null
        )
        // Because the mask is a text watcher, setAmountText also runs it and pushes the amount
        // back into amountHolder.
        edittext_cashout_amount.addTextChangedListener(maskedEditor)
        button_cashout_continue.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        // Only emits the param. The presenter reads the amount from amountHolder itself when it
        // builds the request.
        button_cashout_continue.setOnClickListener {
            edittext_cashout_amount.hideKeyboard()
            cashOutParam?.let {
                resultSubject.onNext(it)
            }
        }
    }

    /**
     * Runs on every render while the state has param info, so each time it re-enables the field,
     * moves focus to it and replaces its length filter.
     */
    override fun showCashOutInfo(info: CashOutInfo) {
        textview_cashout_wallet_blance.text = getString(R.string.rial_format_text, info.walletBalance)
        textview_cashout_remaining.text = getString(R.string.rial_format_text, info.remaining)
        textview_cashout_max.text = getString(R.string.rial_format_text, info.max)
        // A missing limit shows as 0. Long values are cut down to Int for the progress bar.
        progress_cashout.max = info.limits.maxAmount?.toInt() ?: 0
        progress_cashout.progress = info.limits.remainingCap?.toInt() ?: 0
        edittext_cashout_amount.isEnabled = true
        edittext_cashout_amount.requestFocus()
        info.limits.maxAmount?.let {
            // Limits input to as many characters as the formatted maximum amount, so a longer
            // value can't be typed.
            val maxLength = CurrencyFormat.format(it, NumberFormat.getInstance()).length
            edittext_cashout_amount.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }

    override fun showRegisterResult(responseRegisterCashOutDomain: RegisterCashOutResponse) {
        // Puts the server's result description into the param and sends the whole param to the
        // result screen under "param".
        cashOutParam?.resultDesc = responseRegisterCashOutDomain.resultDesc
        navigate(
            R.id.action_cashout_to_result, bundleOf(
                "param" to cashOutParam
            )
        )
    }

    override fun showAmountError(maxExceeded: Boolean, minExceeded: Boolean, maxAmount: Long, minAmount: Long) {
        // When both flags are set, the max error wins. When neither is set, the error is cleared.
        when {
            maxExceeded -> textview_cashout_amount.error = getString(
                R.string.fragment_cashout_max_error,
                maxAmount.toString()
            )
            minExceeded -> {
                textview_cashout_amount.error = null
                textview_cashout_amount.error = getString(
                    R.string.fragment_cashout_min_error,
                    minAmount.toString()
                )
            }
            else -> textview_cashout_amount.error = null
        }
    }

    override fun showError(error: Throwable?) {
        // Shows nothing when the error or its message is null.
        error?.message?.let { showSnackBar(it, com.google.android.material.snackbar.Snackbar.LENGTH_LONG) }
    }

    override fun setAmountText(amount: Long) {
        edittext_cashout_amount.setText(amount.toString())
    }

    override fun setLoading(loading: Boolean) {
        button_cashout_continue.setLoading(loading)
    }

    override fun setContinueEnabled(enabled: Boolean) {
        button_cashout_continue.isEnabled = enabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cashout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }
}
