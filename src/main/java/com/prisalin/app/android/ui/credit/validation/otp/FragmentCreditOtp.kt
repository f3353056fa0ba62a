/*
 * Shows the credit OTP step and acts as CreditOtpView for PresenterCreditOtp, which is attached as
 * a lifecycle observer in onCreate. The presenter reads the fragment's streams (confirmClicks,
 * resend clicks, typed pin code, refreshSubject) and drives it back through setters for loading,
 * countdown, resend, pin error and confirm state. Arguments supply a NavModelOtp under "data" and
 * an optional fundProviderCode, and showResult moves on to the score result screen. Every view is
 * fetched through a per-view cache that is emptied in onDestroyView.
 */
package com.prisalin.app.android.ui.credit.validation.otp

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.otp.RequestCreditOtpDomain
import com.prisalin.app.android.domain.model.credit.otp.ResponseCreditPostOtpDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.view.input.InputView
import com.prisalin.design_system.ButtonProgress
import com.prisalin.navigation.model.credit.NavModelOtp
import com.prisalin.navigation.model.credit.NavModelResponseScoreResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import ur.hideLoadingWithAnimation
import creditotp.CreditOtpView

class FragmentCreditOtp : FragmentBase(), CreditOtpView {
    private val presenter: PresenterCreditOtp by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_credit_otp, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to a default NavModelOtp when no "data" argument is present; navModelOtp is
        // lateinit, so it has to be assigned here before any other member reads it.
        navModelOtp = arguments?.getParcelable("data") ?: NavModelOtp()
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in onCreate, so the presenter stops receiving this
        // fragment's lifecycle events.
        lifecycle.removeObserver(presenter)
    }

    override fun submitOtp() {
        // Uses the current tracking code, which updateTrackingCode may have replaced since the
        // screen opened, and the fundProviderCode argument or -1.
        confirmClicks.onNext(
            RequestCreditOtpDomain(
                trackingCode = navModelOtp.trackingCode,
                fundProviderCodeDomain = fundProviderCode,
                otp = (findCachedViewById(R.id.pin_view_confirm_code) as InputView).text.toString()
            )
        )
        // The loading animation is hidden right after emitting; the loading setter can turn it
        // back on.
        confirmLoading.hideLoadingWithAnimation()
    }

    override fun showResult(res: ResponseCreditPostOtpDomain) {
        val bundle = bundleOf(
            "data" to NavModelResponseScoreResult(
                res.titleStatus,
                res.description,
                res.actionText,
                res.color,
                res.score,
                res.minScore,
                res.maxScore,
                res.acceptable,
                res.scoreStr,
                res.image
            )
        )
        // Pops back to the wallet screen when the flow started there, otherwise to the
        // registration steps; passing false keeps that destination on the stack.
        val navOptions = with(NavOptions.Builder()) {
            val currentDestinationId =
                if (navModelOtp.fromWallet) R.id.fragment_credit_wallet else R.id.fragment_credit_wallet_registration_steps

            setPopUpTo(
                currentDestinationId,
                false
            ).build()
        }
        navigateTo(
            R.id.action_otp_fragment_to_score_result_fragment,
            bundle, navOptions
        )
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks the view up once and keeps it until the view is destroyed.
    fun findCachedViewById(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            // A missing fragment view or id returns null without caching, so a later call tries
            // the lookup again.
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = findCachedViewById(R.id.toolbar_2) as Toolbar,
            title = getString(R.string.fragment_credit_otp_title),
            navigationIcon = R.drawable.ic_close,
            onNavigationClick = {
                confirmLoading.hideLoadingWithAnimation()
                findNavController().navigateUp()
            }

        )
        confirmLoading.apply {
            setBackgroundTint(
                ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
            )
            showCellNumber(
                navModelOtp.cellNumber
            )
            setOnClickListener {
                submitOtp()
            }
        }
        (findCachedViewById(R.id.pin_view_confirm_code) as InputView).apply {
            // Tapping the pin view focuses it and puts the cursor after the existing text, or at 0
            // when the text is null.
            setOnClickListener {
                (findCachedViewById(R.id.pin_view_confirm_code) as InputView).run {
                    requestFocus()
                    setSelection(
                        ((findCachedViewById(R.id.pin_view_confirm_code) as InputView).text?.length) ?: 0
                    )
                }
            }

        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here keeps the cache from handing out views of a destroyed layout
        // when the fragment view is recreated.
        clearViews()
    }

    override var loading: Boolean = false
        set(value) {
            field = value
            // Forwards the flag to the confirm button's progress state.
            confirmLoading.setLoading(value)

        }

    override var secondsLeft: Long = 0L
        set(value) {
            field = value
            if (value > 0) {
                // The countdown label is mm:ss built from the seconds; for 125 seconds min is 2
                // and the label reads "02:05". Values of 0 or below leave the label untouched.
                val min: Long = TimeUnit.MINUTES.convert(secondsLeft, TimeUnit.SECONDS)
                (findCachedViewById(R.id.button_resend) as MaterialButton).text =
                    "${
                        secondsFormat.format(
                            min % 60
                        )
                    }:${
                        secondsFormat.format(
                            secondsLeft % 60
                        )
                    }"
            }
        }

    override var resendEnabled: Boolean = false
        set(value) {
            field = value
            (findCachedViewById(R.id.button_resend) as MaterialButton).run {
                isEnabled = resendEnabled
                // The label switches to the login_confirm_recieved_new_sms string once resend is
                // enabled or the countdown is at one second or less.
                if (value || secondsLeft <= 1) {
                    setText(R.string.login_confirm_recieved_new_sms)
                }
            }
        }
    override val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

    override fun resendRequested() {
        refreshSubject.onNext(Unit)
    }

    /**
     * throttleFirst lets one click through per second; each click emits the national code from the
     * nav model.
     */
    override val resend: Observable<String> by lazy {
        (findCachedViewById(R.id.button_resend) as MaterialButton).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).map { navModelOtp.nationalCode }
    }

    /**
     * skipInitialValue drops the text present at subscription, so only edits are emitted.
     */
    override val pinCodeEntered: Observable<String> by lazy {
        (findCachedViewById(R.id.pin_view_confirm_code) as InputView).textChangeEvents()
            .skipInitialValue().map { it.text.toString() }
    }

    override var pinError: Boolean = false
        set(value) {
            field = value
            (findCachedViewById(R.id.pin_view_confirm_code) as InputView).setError(
                if (value)
                    ""
                else
                    null
            )
        }

    override var confirmEnabled: Boolean = false
        set(value) {
            field = value
            confirmLoading.isEnabled = value
        }

    /**
     * Resolved through the view cache on every access, so it only works while the fragment view
     * exists; otherwise the cast of null throws.
     */
    private val confirmLoading: ButtonProgress
        get() = (findCachedViewById(R.id.button_confirm_enter) as ButtonProgress)

    override fun showCellNumber(cellNumber: String) {
        (findCachedViewById(R.id.text_view_cell_number) as AppCompatTextView).text = cellNumber
    }

    override fun clearPin() {
        (findCachedViewById(R.id.pin_view_confirm_code) as InputView).setText("")
    }

    override fun updateTrackingCode(trackingCode: String) {
        // Mutating the nav model means the next submitOtp sends the new code.
        navModelOtp.trackingCode = trackingCode
    }

    override fun setPinLength(i: Int) {
        (findCachedViewById(R.id.pin_view_confirm_code) as InputView).run {
            setItemCount(i)
            // Appends a length filter to the existing ones rather than replacing them, so each
            // call adds one more.
            filters = (filters as Array<InputFilter>) + InputFilter.LengthFilter(i)
        }
    }

    private val fundProviderCode by lazy {
        val arguments = arguments
        // -1 is returned both when the key is absent and when the fragment has no arguments.
        arguments?.getInt("fundProviderCode", -1) ?: -1
    }

    override val confirmClicks: PublishSubject<RequestCreditOtpDomain> =
        PublishSubject.create<RequestCreditOtpDomain>()

    private lateinit var navModelOtp: NavModelOtp

    /**
     * Pads to at least two integer digits, so 5 formats as "05" and 0 as "00".
     */
    private val secondsFormat = DecimalFormat("#00.###")

}
