/*
 * Runs the PIN confirmation screen: it asks the view model for a one-time code, shows the view
 * model's state flows in the view, and passes typed or SMS-delivered codes back to it.
 * onViewCreated requests a code once per view-model life, then wires input, state collectors and
 * the resend button in that order. onStart starts the SMS retriever and, when it starts, makes
 * this fragment the receiver's listener; onDestroy clears that listener. A received SMS code goes
 * through setCode into the same PIN field the user types in.
 */
package com.prisalin.pin.otp

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.login.utils.receiver.AuthSmsReceiver
import com.prisalin.mini_domain.model.pin.otp.RequestPinOtpDomain
import com.prisalin.pin.databinding.FragmentPinOtpBinding
import input.onChanged
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.LayoutIds
import com.prisalin.app.android.R
import sms.PinOtpView
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import utils.DeviceInfoHelper
import com.prisalin.common.utils.viewBinding

class FragmentPinOtp : FragmentBase(LayoutIds.fragmentPinOtp), PinOtpView {

    private val smsSource: SmsRetrieverClient by inject()
    private val binding by viewBinding(FragmentPinOtpBinding::bind)

    private val viewModel: ViewModelPinOtp by viewModel()

    override fun onDestroy() {
        super.onDestroy()
        // The listener set in observeSmsEvents is cleared here so a later SMS is not delivered to
        // this fragment after it is destroyed.
        AuthSmsReceiver.setListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model outlives a rotation, not a process restart, so each of its lives asks once.
        if (!viewModel.otpRequested) {
            viewModel.otpRequested = true
            requestPinOtp()
        }
        initViews()
        observeState()
        initListeners()
    }

    override fun setCode(code: String) {
        // Writes into the same field initViews watches, so an SMS code takes the same path to
        // codeInput as a typed one.
        binding.pinViewConfirmCode.setText(code)
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onTimeout() {}

    private fun initViews() {
        binding.pinViewConfirmCode.onChanged {
            // Null changes are skipped; any non-null text replaces codeInput's value.
            it?.run { viewModel.codeInput.value = it }
        }
    }

    private fun observeState() {
        viewModel.also { vm ->
            lifecycleScope.launch {
                // Each collector runs only while the view is at least STARTED, is cancelled on
                // stop and restarts on the next start, so a stopped screen is not updated.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // A null number leaves the subtitle as it was.
                    vm.cellNumberState.collect { it?.also(::setSubtitle) }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.loadingState.collect { setLoading(it) }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.resendEnabledState.collect { showResendLabel(it) }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.remainingTimeState.collect { it?.also(::setResendText) }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.errorState.collect { setCodeErrorVisible(it) }
                }
            }
        }
    }

    private fun initListeners() {
        binding.buttonConfirmResend.setOnClickListener {
            requestPinOtp()
        }
    }

    private fun requestPinOtp() {
        // requireContext throws if the fragment is not attached, so this must run only while
        // attached.
        val deviceInfo = DeviceInfoHelper.getDevice(requireContext())
        viewModel.requestOtp(
            RequestPinOtpDomain(
                deviceInfo
            )
        )
    }

    private fun observeSmsEvents() {
        // The listener is set only after the retriever starts; on failure nothing is registered
        // and the code must be typed.
        smsSource.startSmsRetriever().addOnSuccessListener { AuthSmsReceiver.setListener(this) }
            .addOnFailureListener { }
    }

    private fun setSubtitle(cellNumber: String) {
        binding.textViewSubtitle.text = cellNumber
    }

    private fun showResendLabel(enabled: Boolean) {
        // False leaves the current label, such as countdown text, in place.
        if (enabled) {
            binding.buttonConfirmResend.text = getString(R.string.resendCode)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.progressBarConfirmResend.setVisibility(if (isLoading) View.VISIBLE else View.INVISIBLE)
        binding.buttonConfirmResend.isEnabled = !isLoading
        // While loading, the label is blanked so only the spinner shows. When loading ends the
        // text is left as it is, so it stays blank until showResendLabel or setResendText writes
        // it again.
        binding.buttonConfirmResend.text = if (isLoading) "" else binding.buttonConfirmResend.text
    }

    private fun setResendText(text: String) {
        // Countdown ticks are dropped while the spinner is visible, which keeps the label blank
        // during loading.
        if (binding.progressBarConfirmResend.visibility != View.VISIBLE) {
            binding.buttonConfirmResend.text = text
        }
    }

    private fun setCodeErrorVisible(visible: Boolean) {
        binding.textViewError.visibility = if (visible) View.VISIBLE else View.GONE
        // Any non-null string turns on the field's error state, and null clears it.
        binding.pinViewConfirmCode.setError(if (visible) "YES" else null)
    }

    override fun onStart() {
        super.onStart()
        // The retriever is restarted on every start, so the listener may be set again each time.
        observeSmsEvents()
    }
}
