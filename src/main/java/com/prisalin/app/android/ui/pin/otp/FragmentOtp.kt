/*
 * A Fragment that implements ViewOtp for the screen where a user confirms a code sent to a phone
 * number. PresenterOtp is injected with Koin and follows this fragment's lifecycle from onCreate
 * to onDestroy. User actions such as resume, submit, retry, code entry and the change-number tap
 * are pushed out through PublishSubjects. The presenter's display calls update the widgets, and
 * several of them also store the last value in a private field.
 */
package com.prisalin.app.android.ui.pin.otp

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.ui.main.FragmentBase

import display.DisplayUtils

import formatter.PhoneNumberFormatter

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_login_confirm_code.*

import org.koin.android.ext.android.inject

import otp.ViewOtp

class FragmentOtp : FragmentBase(), ViewOtp {

    private val presenter: PresenterOtp by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists and removed in onDestroy before super, so the
        // presenter sees the lifecycle events in between.
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override val pinSubject = PublishSubject.create<String>()
    override val submitSubject = PublishSubject.create<Unit>()
    override val resumeSubject = PublishSubject.create<Unit>()
    override val retrySubject = PublishSubject.create<Unit>()
    /**
     * Unlike its siblings this subject is not part of ViewOtp and is fed only by change().
     */
    val changeSubject = PublishSubject.create<Unit>()
    override val pinInputSubject = PublishSubject.create<String>()
    override val backSubject = PublishSubject.create<Unit>()

    private var pinText: String = ""
    private var pinEnabled: Boolean = false
    private var progressVisible: Boolean = false
    private var buttonEnabled: Boolean = false
    private var buttonLoading: Boolean = false
    private var timerSeconds: Long = -1

    private var features: List<FeatureItemsDomain>? = null

    /**
     * The "00" integer part pads every value to at least two digits, so 5 becomes "05".
     */
    private val pinFormat = DecimalFormat("#00.###")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_confirm_code, container, false)

    override fun showPhoneNumber(value: String) {
        // The phone number is kept in pinText, and the formatter receives this stored copy.
        this.pinText = value
        tv_phone_number.text = PhoneNumberFormatter(pinText).format()
    }

    override fun showProgress(visible: Boolean) {
        progressVisible = visible
        pb.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Emits on every resume, including the first, after super.onResume has run.
        resumeSubject.onNext(Unit)
    }

    override fun updateTimer(remainingSeconds: Long) {
        // Negative values leave the label untouched.
        if (remainingSeconds < 0) return
        val minutes: Long = TimeUnit.MINUTES.convert(remainingSeconds, TimeUnit.SECONDS)
        // Worked example: 125 seconds gives minutes 2 and seconds 125 % 60 = 5, shown as "02:05";
        // 3700 seconds gives 61 % 60 = 1 and 40, shown as "01:40", so whole hours do not appear.
        tv_change_number.text = "${pinFormat.format(minutes % 60)}:${pinFormat.format((remainingSeconds) % 60)}"
    }

    /**
     * This starts as a subject that is never fed, and onViewCreated replaces it with the real text
     * stream, so anything read before then gets the placeholder.
     */
    override var pinTextChanges: Observable<String> = PublishSubject.create<String>()

    override fun showButtonLoading(loading: Boolean) {
        buttonLoading = loading
        bt_complete.setLoading(buttonLoading)
    }

    override fun showPin(code: String) {
        pin_view_confirm_code.setText(code, TextView.BufferType.EDITABLE)
    }

    override fun navigateToUpdatePin() {
        navigateTo(R.id.action_otp_to_update_pin)
    }

    override fun deviceInfo(): DeviceDomain {
        // context may be null here and the call still runs, while requireContext on the next line
        // throws if the fragment is detached.
        val deviceId = Settings.Secure.getString(context?.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        val screen = DisplayUtils.screenSize(requireContext())
        return DeviceDomain(
            brandName = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            version = Build.VERSION.RELEASE,
            resolution = "${screen.x}x${screen.y}",
            deviceId = deviceId,
            appVersion = "2.4.0"
        )
    }

    override fun submit() {
        submitSubject.onNext(Unit)
    }

    override fun retry() {
        retrySubject.onNext(Unit)
    }

    override fun enableButton(enabled: Boolean) {
        buttonEnabled = enabled
        bt_complete.isEnabled = buttonEnabled
    }

    override fun sendPin(pin: String) {
        pinInputSubject.onNext(pin)
    }

    override fun enableResend(enabled: Boolean) {
        pinEnabled = enabled
        tv_change_number.isEnabled = pinEnabled
        // When resend is enabled, the resend text replaces any countdown that updateTimer wrote to
        // this same label.
        if (pinEnabled) tv_change_number.setText(R.string.login_confirm_recieved_new_sms)
    }

    override fun updateFeatures(features: List<FeatureItemsDomain>?) {
        this.features = features
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        tv_change_number.setOnClickListener {
            // Tapping the resend/timer label emits on backSubject, not on changeSubject.
            backSubject.onNext(Unit)
        }
        bt_complete.run {
            setBackgroundTint(
                ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
            )
            setLoading(false)
        }
        // skipInitialValue stops the field's current text from being emitted at subscription, so
        // only edits produce values.
        pinTextChanges = RxTextView.textChanges(pin_view_confirm_code).skipInitialValue().map { it.toString() }
    }

    override fun change() {
        changeSubject.onNext(Unit)
    }

    override fun showPinError(error: Boolean) {
        label_otp_not_match.visibility = if (error) View.VISIBLE else View.GONE
        if (error)
            // Setting an error text marks the field, and null clears that mark.
            pin_view_confirm_code.error = "YES"
        else pin_view_confirm_code.error = null
    }

}
