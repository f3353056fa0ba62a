/*
 * Login confirmation screen where the user enters or auto-receives the SMS code sent to their
 * phone. It acts as the presenter's view: user input leaves as Rx observables, SMS codes from
 * AuthSmsReceiver are pushed into codeSubject, and the presenter calls back setters to drive
 * buttons, errors, progress and the resend countdown. The presenter observes this fragment's
 * lifecycle from onCreate to onDestroy, and its LiveData results are observed per view in
 * onViewCreated. On confirmation the screen reports the login and navigates to the main graph,
 * clearing the login screens from the back stack.
 */
package com.prisalin.app.android.ui.login.confirm

import com.jakewharton.rxbinding2.view.RxView
import analytics.LoginEvent
import analytics.LoginUser
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.receiver.AuthSmsReceiver
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.insider.InsiderWrapper
import com.prisalin.mini_domain.model.Resource
import com.prisalin.common.extension.hide
import extensions.screenSize
import core.common.ui.util.showKeyboard
import format.PhoneNumberFormatter
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_login_confirm_code.*
import login.LoginConfirmView
import io.reactivex.Observable
import org.koin.android.ext.android.inject
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import sms.SmsListener
import com.jakewharton.rxbinding2.widget.RxTextView

class FragmentLoginConfirmCode : FragmentBase(), LoginConfirmView, SmsListener {

    /**
     * Called by AuthSmsReceiver once startSmsRetriever has registered this fragment; the code may
     * be an empty string when the SMS had no five-digit number.
     */
    override fun onSmsCodeReceived(code: String) {
        codeSubjectReadOnly.onNext(code)
    }

    /**
     * A retriever timeout leaves the screen as it is, so the code can still be typed or resent.
     */
    override fun onTimeout() {
    }

    companion object;

    /**
     * Set from arguments in onCreate; reading it earlier throws.
     */
    private lateinit var phoneNumber: String
    private lateinit var userIdToken: String
    /**
     * True disables manual pin entry and shows the autofill description instead of focusing the
     * input.
     */
    private var autoFill: Boolean = false
    override var referralCode: String = ""
    /**
     * Pads to at least two integer digits, so 5 becomes "05" and 12 stays "12".
     */
    private val timerFormat = DecimalFormat("#00.###")
    private val smsRetrieverClient: SmsRetrieverClient by inject()

    private val presenter: PresenterLoginConfirmCode by inject()

    /**
     * Emits once on every onStop.
     */
    private val actionSubject = PublishSubject.create<Unit>()
    override val actionSubjectReadOnly: PublishSubject<Unit>
        get() = actionSubject

    /**
     * A PublishSubject replays nothing, so a code pushed before anyone subscribes is lost.
     */
    private val codeSubject = PublishSubject.create<String>()
    override val codeSubjectReadOnly: PublishSubject<String>
        get() = codeSubject

    /**
     * Lazy because the synthetic view lookup needs the inflated layout. skipInitialValue drops the
     * current text at subscribe time, so only edits emit, including the text written by
     * setPinCode.
     */
    private val pinCodeEntered by lazy {
        RxTextView.textChanges(input_pin_code_confirm_login_confirm).skipInitialValue().map { it.toString() }
    }
    private val enter by lazy {
        // Taps within one second of an accepted tap are dropped. share lets several subscribers
        // use one click listener instead of each installing its own.
        RxView.clicks(button_enter_login_confirm).throttleFirst(1000, TimeUnit.MILLISECONDS).share()
    }
    private val sendAgain by lazy {
        // Resend taps are throttled harder: one per five seconds.
        RxView.clicks(button_confirm_resend_sms).throttleFirst(5000, TimeUnit.MILLISECONDS).share()
    }

    override val observePinCodeEntered: Observable<String> get() = pinCodeEntered
    override val observeEnterClicks: Observable<Any> get() = enter
    override val observeSendAgain: Observable<Any> get() = sendAgain

    override fun setPinCode(pinCode: String) {
        input_pin_code_confirm_login_confirm.setText(pinCode, TextView.BufferType.EDITABLE)
    }

    /**
     * Rebuilt on each read. requireContext throws if the fragment is detached.
     */
    override val deviceInfo: DeviceDomain
        get() {
            val deviceUniqueIdentifier =
                Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val osVersion = Build.VERSION.RELEASE
            val appVersion = "2.3.1"
            val point = requireContext().screenSize()
            // Width by height in pixels, for example "1080x2340".
            val screenSize = "${point.x}x${point.y}"
            return DeviceDomain(
                appVersion = appVersion,
                deviceId = deviceUniqueIdentifier,
                manufacturer = manufacturer,
                model = model,
                osVersion = osVersion,
                screenSize = screenSize
            )
        }

    override fun getUserIdToken(): String = userIdToken

    override fun setPinErrorVisibility(visibility: Boolean) {
        value_text_view_error_login_confirm.visibility = if (visibility) View.VISIBLE else View.GONE
        // An empty error string puts the field into its error state without a message; null clears
        // it.
        if (visibility) input_pin_code_confirm_login_confirm.setError("")
        else input_pin_code_confirm_login_confirm.setError(null)
    }

    /**
     * Enabling also restores the resend label over the countdown text written by onTimerTick.
     * Disabling leaves the current text.
     */
    override fun setSendAgainButtonEnabled(value: Boolean) {
        button_confirm_resend_sms.isEnabled = value
        if (value) {
            button_confirm_resend_sms.setText(R.string.login_confirm_recieved_new_sms)
        }
    }

    override fun setEnterButtonEnabled(value: Boolean) {
        button_enter_login_confirm.isEnabled = value
    }

    override fun setEnterButtonLoading(value: Boolean) {
        button_enter_login_confirm.setLoading(value)
    }

    private fun focusPinInputDelayed() {
        // Runs 500 ms later on the current thread's looper. By then the view may be gone, which
        // focusPinInput tolerates through its safe calls.
        Handler().postDelayed({
            focusPinInput()
        }, 500)
    }

    private fun focusPinInput() {
        view?.showKeyboard()
        input_pin_code_confirm_login_confirm?.requestFocus()
    }

    private fun updateDescription(autoFill: Boolean) {
        input_pin_code_confirm_login_confirm.isEnabled = !autoFill
        if (!autoFill) {
            focusPinInputDelayed()
        }
        // Picks the description text to match the mode chosen above.
        text_view_description_login_confirm.text = getString(if (autoFill) R.string.confirm_code_desc_autofill else R.string.confirm_code_desc_2)
    }

    override fun setProgressVisibility(visible: Boolean) {
        progress_bar_login_confirm.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getPhoneNumber(): String = phoneNumber

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing PHONE_NUMBER or ARG_USER_TOKEN key throws here. A null arguments bundle leaves
        // both unset and falls through to the check below.
        arguments?.let { bundle ->
            phoneNumber = bundle.getString("PHONE_NUMBER")!!
            userIdToken = bundle.getString("ARG_USER_TOKEN")!!
            referralCode = bundle.getString("ARG_REFERRAL_CODE", "")
            autoFill = bundle.getBoolean("ARG_AUTO_FILL", false)
        }

        if (!::phoneNumber.isInitialized || !::userIdToken.isInitialized) {
            throw IllegalArgumentException()
        }

        // Paired with removeObserver in onDestroy, so the presenter follows exactly this
        // fragment's lifecycle.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_confirm_code, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a non-null result of consume() triggers navigation. This path always reports
        // isAutoFill as false.
        presenter.loginConfirmed().observe(viewLifecycleOwner) {
            it.consume()?.let { code ->
                onLoginConfirmed(code, false)
            }
        }
        presenter.enterResult().observe(viewLifecycleOwner) {
            // Loading state maps straight onto the enter button's spinner; any other status stops
            // it.
            setEnterButtonLoading(it.status == Resource.Status.LOADING)
        }
        presenter.sendAgainResult().observe(viewLifecycleOwner) {
            setProgressVisibility(it.status == Resource.Status.LOADING)
        }

        progress_bar_login_confirm.indeterminateDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)

        text_view_phone_number_confirm_login_confirm.text = PhoneNumberFormatter(phoneNumber).format()
        text_view_phone_number_confirm_login_confirm.setOnClickListener { findNavController().x() }

        // Raw input type brings up the phone keypad for digit entry.
        input_pin_code_confirm_login_confirm.setRawInputType(InputType.TYPE_CLASS_PHONE)
        text_view_phone_number_confirm_login_confirm.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_general_edit)?.apply {
                setColorFilter(ContextCompat.getColor(requireContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN)
            },
            null
        )
        // Throws if the color state list resource cannot be resolved.
        button_enter_login_confirm.setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)

        updateDescription(autoFill)
    }

    override fun startSmsRetriever() {
        smsRetrieverClient.h().i {
            AuthSmsReceiver.register(this)
        }.f {
            h70.a_2.a("Failed to start sms retriever: ${it.message}")
        }
    }

    override fun onLoginConfirmed(code: String, isAutoFill: Boolean) {
        // Hides resend first so it cannot be tapped while navigation is under way.
        button_confirm_resend_sms.hide()
        InsiderWrapper.login(requireContext(), LoginEvent(LoginUser(phoneNumber, code)))
        // Popping up to app_navigation inclusively removes the login flow, so back does not return
        // to this screen.
        navigate(
            R.id.nav_graph_main,
            navOptions = NavOptions.Builder().setPopUpTo(R.id.app_navigation, true).build(),
            featureKey = FeatureKey.LOGIN_HOME,
            clearHistoryScreens = true
        )
    }

    // Shows the remaining time, given in seconds, as mm:ss
    override fun onTimerTick(seconds: Long) {
        // Negative values are ignored and the label keeps its last text.
        if (seconds < 0)
            return
        val minute = TimeUnit.MINUTES.convert(seconds, TimeUnit.SECONDS)
        // For 125 seconds, minute is 2, so the button reads "02:05".
        button_confirm_resend_sms.text = "${timerFormat.format(minute % 60)}:${timerFormat.format(seconds % 60)}"
    }

    override fun onStop() {
        super.onStop()
        // Signals every stop, including backgrounding, not just leaving the screen.
        actionSubjectReadOnly.onNext(Unit)
    }
}
