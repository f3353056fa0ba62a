/*
 * Fragment for the final cash-out step. It reads a CashOutParam from its arguments and ties the
 * presenter to its lifecycle. It exposes three streams that the presenter reads: amount carries
 * the typed value, paramSubject carries the param each time the fragment resumes, and clickSubject
 * fires when the continue button is pressed. The presenter calls back into showInfo, setAmount,
 * the error, loading and enabled setters, and onRegisterSuccess. onRegisterSuccess copies the
 * server description into the same param object and navigates to the result screen with it.
 */
package com.prisalin.app.android.ui.cashout.finalstep

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.crashlytics.android.Crashlytics
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.ObservableValue
import com.prisalin.app.android.domain.model.cashout.ResponseRegisterCashOutDomain
import com.prisalin.app.android.ui.cashout.CashOutParam
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.util.format.formatPrice
import com.prisalin.common.extension.hideKeyboard
import app.common.util.extension.tint
import f.j.a.a.a_2
import f.j.a.b
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_cashout.*
import java.text.NumberFormat

class FragmentCashOut : FragmentBase(), CashOutFirstStepView {

    /**
     * The presenter is built through PresenterFactory the first time it is accessed, which is the
     * addObserver call in onCreate. The getter casts the factory's result to PresenterCashOut.
     */
    private val presenterLazy = lazy(PresenterFactory(this, null, null))
    private val presenter: PresenterCashOut
        get() = presenterLazy.value as PresenterCashOut
    private var cashOutParam: CashOutParam? = null

    override val clickSubject: PublishSubject<CashOutParam> = PublishSubject.create()

    override val amount: ObservableValue<Long> = ObservableValue(0L)
    override val paramSubject: ObservableValue<CashOutParam> = ObservableValue(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The param is read once and kept as one object. It is re-sent on each resume, emitted on
        // clicks, and later mutated and forwarded to the result screen.
        cashOutParam = arguments?.getParcelable<CashOutParam>("param") as CashOutParam

        // The presenter observes the lifecycle from onCreate until onDestroy removes it.
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onResume() {
        super.onResume()
        // The param is pushed on every resume, not only the first. Returning from the terms web
        // view therefore delivers it again, and the presenter renders its info again.
        paramSubject.value = cashOutParam
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cashout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentCashOut")
        initViews()
    }

    private fun initViews() {

        setupToolbar(toolbar_2,
                R.drawable.ic_information,
                getString(R.string.toolbar_cashout),
                navigationIconTitle = R.drawable.arrow_back, navigationIconTitleClick = {
            findNavController().g()
        },
                actionIconTitleClick = {
                    cashOutParam?.info?.tacUrl?.let {
                        // The info icon does nothing unless the param has info with a non-null
                        // tacUrl.
                        navigateTo(R.id.action_cashout_to_webview, bundleOf("url" to it, "title" to getString(R.string.terms_title), "showToolbar" to true))
                    }
                })

        edittext_cashout_amount.run {
            val moneyValueFilteringTextWatcher = object : a_2 {
                override fun a(isComplete: Boolean, extractedValue: String) {
                    try {
                        // The mask inserts "/" between digit groups
                        amount.value = extractedValue.replace("/", "").toLong()
                    } catch (n: NumberFormatException) {
                        Crashlytics.logException(n)
                        // Text that cannot be parsed, such as an empty field giving "", resets
                        // amount to 0 and is logged rather than thrown. Parsable text like
                        // "1/250/000" becomes 1250000.
                        amount.value = 0L
                    }
                }
            }
            val maskedTextChangedListener = b("[000]{/}[000]{/}[000]{/}[000]", this, moneyValueFilteringTextWatcher)
            val cashDrawable = AppCompatResources.getDrawable(this@FragmentCashOut.context!!, R.drawable.ic_rial_gray)!!
            // The gray rial drawable is tinted black and placed at the end side of the field.
            val saaf = cashDrawable.tint(R.color.black, this@FragmentCashOut.context!!)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, saaf, null)
            // The watcher only takes effect once this listener is attached, so amount changes from
            // here on as the user types.
            this.addTextChangedListener(maskedTextChangedListener)
        }

        button_cashout_continue.run {
            setBackgroundTint(ContextCompat.getColorStateList(this@FragmentCashOut.context!!, R.color.progress_button_color_states)!!)
            setOnClickListener {
                // The keyboard is hidden before the emission. If no param was given, the click
                // emits nothing.
                edittext_cashout_amount.hideKeyboard()
                (cashOutParam)?.let {
                    clickSubject.onNext(it)
                }
            }
        }
    }

    override fun showInfo(info: CashOutInfo) {
        textview_cashout_wallet_blance.text = getString(R.string.rial_format_text, info.walletBalance)
        textview_cashout_remaining.text = getString(R.string.rial_format_text, info.remainingAmount)
        textview_cashout_max.text = getString(R.string.rial_format_text, info.maxAmount)
        // A null maxAmount or remainingCap leaves the bar at 0. Both values are narrowed with
        // toInt.
        progress_cashout.max = info.infoParam.maxAmount?.toInt() ?: 0
        progress_cashout.progress = info.infoParam.remainingCap?.toInt() ?: 0
        edittext_cashout_amount.run {
            // The field is only enabled and focused once info has been rendered.
            isEnabled = true
            requestFocus()
            info.infoParam.maxAmount?.toLong()?.let {
                // The length limit is the character count of maxAmount formatted with the default
                // NumberFormat. For example, 5000000 formatted with comma grouping is "5,000,000",
                // which gives a limit of 9.
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it.formatPrice(NumberFormat.getInstance()).length))
            }
        }
    }

    override fun setLoading2(loading: Boolean) {
        button_cashout_continue.setLoading(loading)
    }

    override fun setContinueEnabled(enabled: Boolean) {
        button_cashout_continue.isEnabled = enabled
    }

    /**
     * The max error takes precedence over the min error, and when neither applies the error is
     * cleared.
     */
    override fun showAmountError(isMaxError: Boolean, isMinError: Boolean, maxAmount: Long, minAmount: Long) {
        if (isMaxError) {
            textview_cashout_amount.error = getString(R.string.fragment_cashout_max_error, maxAmount.toString())
        } else if (isMinError) {
            textview_cashout_amount.error = null
            textview_cashout_amount.error = getString(R.string.fragment_cashout_min_error, minAmount.toString())
        } else {
            textview_cashout_amount.error = null
        }
    }

    override fun setAmount(amount: Long) {
        // setText runs through the text listener added in initViews, so amount is pushed again
        // from the new text.
        edittext_cashout_amount.setText(amount.toString())
    }

    override fun onRegisterSuccess(responseRegisterCashOutDomain: ResponseRegisterCashOutDomain) {
        cashOutParam?.run {
            this.resultDesc = responseRegisterCashOutDomain.description
        }
        // The same param, now carrying resultDesc, is passed on under the "param" key.
        navigateTo(R.id.action_cashout_to_result, bundleOf("param" to cashOutParam))
    }
}
