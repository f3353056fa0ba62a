/*
 * Shows a bottom sheet that collects a one-time SMS code for plate authentication and passes it to
 * ViewModelAuthOtp. onViewCreated sets up the views first, then collects four view-model flows
 * while the fragment is at least STARTED. Those flows drive code submission, the resend button,
 * its countdown label and the error line. The OTP view's callbacks switch the view model's
 * input-enabled flag, and a true emission reads, clears and submits the entered code. Each onStart
 * starts the SMS retriever, and onDestroyView cancels the timer and detaches the receiver
 * listener.
 */
package com.prisalin.traffic_infringement.ui.inquiry.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.login.utils.receiver.AuthSmsReceiver
import com.prisalin.common.utils.viewBinding
import com.prisalin.design_system.DigiOtpView
import com.prisalin.design_system.OtpItemView
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.BottomSheetAuthOtpBinding
import sms.PinOtpView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.traffic_infringement.ui.inquiry.auth.BottomSheetAuthOtpArgs
import u60.RequestPlateAuthMapper
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import ur.AccessibilityHelper
import com.prisalin.common.utils.KeyboardUtils

internal class BottomSheetAuthOtp : BaseBottomSheetFragment(R.layout.bottom_sheet_auth_otp),
    PinOtpView, DigiOtpView.OtpListener {

    private val smsRetrieverClient: SmsRetrieverClient by inject()
    /**
     * The factory lambda reads navArgs only when the view model is first created, so using the
     * property declared below it is fine once arguments are attached. The whole args object goes
     * to Koin as a parameter.
     */
    private val viewModel: ViewModelAuthOtp by viewModel { parametersOf(navArgs) }
    private val navArgs: BottomSheetAuthOtpArgs by navArgs()
    private val binding by viewBinding(BottomSheetAuthOtpBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
        setupListeners()
    }

    private fun setupViews() {
        binding.otpView.apply {
            // The OTP length comes from the plate's config, so the view reports completion only
            // after that many digits.
            setOtpLength(navArgs.plate.config.plateOtpDigitCount)
            enable()
            requestOtpFocus()
            setOtpListener(this@BottomSheetAuthOtp)
        }
        // The cell number sits between the start and end strings, separated by single spaces.
        binding.textviewTitle.text =
            "${getString(R.string.auth_otp_title_start)} ${navArgs.verifyAuth.cellNumber} ${getString(R.string.auth_otp_title_end)}"
        AccessibilityHelper.announce(
            binding.textviewTitle,
            binding.textviewTitle.text.toString(),
            navArgs.verifyAuth.cellNumber
        )
    }

    private fun setupListeners() {
        binding.buttonResend.setOnClickListener {
            KeyboardUtils.hideKeyboard(binding.root)
            // Resend uses the same mapper as verification, but passes the cell number as the
            // second argument where verification passes the code.
            viewModel.resendOtp(
                navArgs.verifyAuth.run {
                    RequestPlateAuthMapper.map(navArgs.verifyAuth, navArgs.verifyAuth.cellNumber)
                }
            )
        }
    }

    private fun observeViewModel() {
        observeInputEnabled()
        observeResendEnabled()
        observeCountdown()
        observeError()
    }

    private fun observeInputEnabled() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a true emission submits; false emissions do nothing.
                viewModel.inputEnabledFlow.collect { submitEnabled -> submitOtpIfReady(submitEnabled) }
            }
        }
    }

    private fun observeResendEnabled() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resendEnabledFlow.collect { enabled -> setResendEnabled(enabled) }
            }
        }
    }

    private fun observeCountdown() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.nameFlow.collect { showCountdown(it) }
            }
        }
    }

    private fun observeError() {
        // Observe error messages and show them
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorFlow.collect { errorMessage ->
                    showError(errorMessage)
                }
            }
        }
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun setResendEnabled(enabled: Boolean) {
        binding.buttonResend.isEnabled = enabled
        // When enabled, the label is reset to the plain resend text, dropping any countdown
        // suffix, and the colour becomes primary. When disabled, only the colour changes, so the
        // countdown text written by showCountdown stays.
        enabled.takeIf { it }?.let {
            binding.buttonResend.text = getString(R.string.auth_otp_resend)
            binding.buttonResend.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
        } ?: run {
            binding.buttonResend.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorDisabled
                )
            )
        }
    }

    private fun submitOtpIfReady(submitEnabled: Boolean) {
        if (submitEnabled) {
            // A null code becomes an empty string. The view is cleared before the request is sent.
            val otp = binding.otpView.getOtp() ?: ""
            binding.otpView.clearText()
            viewModel.verifyAuthentication(
                navArgs.verifyAuth.run {
                    RequestPlateAuthMapper.map(navArgs.verifyAuth, otp)
                }
            )
        }
    }

    private fun showCountdown(name: String) {
        // An empty value leaves the button label unchanged, so the last countdown text remains.
        if (name.isNotEmpty()) {
            binding.buttonResend.text = " ${getString(R.string.auth_otp_resend)} $name"
        }
    }

    private fun showError(errorMessage: String?) {
        // A non-null message puts the OTP view into its error state. A null message only blanks
        // the text and does not reset that state.
        errorMessage?.let {
            binding.otpView.setOtpState(OtpItemView.Companion.State.ERROR)
        }
        binding.textviewError.text = errorMessage.orEmpty()
    }

    override fun onPinCancelled() = Unit

    override fun onStart() {
        super.onStart()
        // The retriever starts again on every onStart. Only on success is this fragment
        // registered, so onSmsCodeReceived can receive codes.
        startSmsRetriever()
    }

    private fun startSmsRetriever() {
        smsRetrieverClient.startSmsRetriever()
            .addOnSuccessListener { AuthSmsReceiver.setListener(this) }
            // The failure message is built but not reported anywhere
            .addOnFailureListener { "startSmsRetriever : $it" }
    }

    override fun onOtpChanged(char: String) {
        // Any edit sets the flag to false, and completion sets it back to true; the
        // inputEnabledFlow collector submits only on true.
        viewModel.setInputEnabled(false)
    }

    override fun onOtpCompleted(otp: String) {
        viewModel.setInputEnabled(true)
    }

    override fun onSmsCodeReceived(code: String) {
        // An empty or null code from the receiver is ignored, so the view keeps what the user
        // typed.
        if (!TextUtils.isEmpty(code)) {
            binding.otpView.setOTP(code)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled and the receiver listener cleared here so that neither calls into
        // this fragment after its views are gone.
        viewModel.cancelTimer()
        AuthSmsReceiver.setListener(null)
    }
}
