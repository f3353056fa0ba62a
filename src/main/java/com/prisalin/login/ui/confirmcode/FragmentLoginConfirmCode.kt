/*
 * Runs the login step where the user confirms the code sent by SMS, either typed into the OTP view
 * or filled in automatically. Navigation arguments supply the user token, phone number, referral
 * code and an autofill flag. The view model's flows drive the screen: loading, errors, button
 * state, timer restarts and the success result. In autofill mode, onStart starts the SMS
 * retriever; once it starts, the fragment registers with AuthSmsReceiver, and received codes fill
 * the OTP view. A completed entry is reported to the view model, and whenever resendLiveData emits
 * true the fragment clicks confirm, which calls activate.
 */
package com.prisalin.login.ui.confirmcode

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.utils.KeyboardUtils.hideKeyboard
import com.prisalin.login.utils.receiver.AuthSmsReceiver
import com.prisalin.design_system.DigiOtpView
import com.prisalin.design_system.OtpItemView
import com.prisalin.insider.InsiderWrapper
import com.prisalin.login.R
import com.prisalin.login.databinding.FragmentConfirmCodeBinding
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.navigation.model.login.NavModelConfirmCode
import activation.ActivationResult
import activation.InsiderLoginEvent
import com.prisalin.app.android.analytics.AnalyticsTracker
import events.ActivationEvent
import events.log
import logging.Logger
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.prisalin.common.base.ViewModelBase
import sms.SmsListener
import utils.DeviceInfoHelper
import com.prisalin.common.utils.viewBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class FragmentLoginConfirmCode : FragmentBase(R.layout.fragment_confirm_code), SmsListener, DigiOtpView.OtpListener {
    private val args: FragmentLoginConfirmCodeArgs by navArgs()
    private val smsRetrieverClient: SmsRetrieverClient by inject()
    private val tracker: AnalyticsTracker by inject(named("analytics"))
    private val tacUrl: String by inject(named("URL_TAC"))
    private val binding: FragmentConfirmCodeBinding by viewBinding(FragmentConfirmCodeBinding::bind)
    val viewModel: ViewModelConfirmCode by viewModel()
    /**
     * Set in onViewCreated, which runs before onStart and before any click, so each later read
     * finds it initialised.
     */
    private lateinit var modelConfirmCode: NavModelConfirmCode

    override fun provideViewModel(): ViewModelBase = viewModel

    private fun initFromNavArgs() {
        // This must run first in onViewCreated, because the observers, click listeners and onStart
        // all read modelConfirmCode.
        this.modelConfirmCode = args.value
        applyAutofillState(modelConfirmCode.autofill)
        setPhoneNumber(modelConfirmCode.phoneNumber)
    }

    private fun initObservers() {
        val errorFlow = viewModel.errorEvent
        // Each flow is collected only while the view is at least STARTED; collection stops on stop
        // and resumes on the next start, and ends with the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                errorFlow.collect { setErrorMessage(it) }
            }
        }
        val loadingFlow = viewModel.loadingLiveData
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collect { setSubmitLoading(it) }
            }
        }
        val submitEnabledFlow = viewModel.submitEnabled
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                submitEnabledFlow.collect { setConfirmButtonEnabled(it) }
            }
        }
        val tacFlow = viewModel.tacEvent
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                tacFlow.collect { onActivationSuccess(it) }
            }
        }
        val nextButtonFlow = viewModel.sendSmsLoading
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                nextButtonFlow.collect { setTimerLoading(it) }
            }
        }
        val smsSentFlow = viewModel.smsSentEvent
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                smsSentFlow.collect { restartTimerIfRequested(it) }
            }
        }
        val resendFlow = viewModel.resendLiveData
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                resendFlow.collect { clickConfirmButtonIf(it) }
            }
        }
    }

    private fun setupViews() {
        resetTimer()
        binding.pinViewConfirmCode.setOtpListener(this)
    }

    private fun setupClickListeners() = with(binding) {
        buttonBack.setOnClickListener { findNavController().popBackStack() }
        buttonConfirm.setOnClickListener {
            // A null OTP from the view is sent as an empty code rather than skipping the request.
            viewModel.activate(
                RequestActivationDomain(
                    modelConfirmCode.userIdToken,
                    pinViewConfirmCode.getOtp() ?: ""
                ),
                modelConfirmCode.phoneNumber,
                DeviceInfoHelper.getDevice(requireContext())
            )
        }
        buttonResendCode.setOnClickListener {
            viewModel.sendSmsToUser(
                DeviceInfoHelper.getDevice(requireContext()),
                modelConfirmCode.phoneNumber,
                modelConfirmCode.referralCode
            )
        }
    }

    /**
     * Any edit clears the shown error and sets the resend state to false, so a partly changed code
     * is not auto-submitted.
     */
    override fun onOtpChanged(char: String) {
        viewModel.showError(null)
        viewModel.setResendState(false)
    }

    override fun onOtpCompleted(otp: String) {
        // A full code only flags the view model; submitting happens in clickConfirmButtonIf when
        // resendLiveData emits true.
        viewModel.setResendState(true)
    }

    private fun setSubmitLoading(value: Boolean) {
        binding.buttonConfirm.setLoading(value)
        // The keyboard is hidden only when loading starts, not when it ends.
        if (value) hideKeyboard(binding.pinViewConfirmCode)
    }

    private fun clickConfirmButtonIf(value: Boolean) {
        if (value) {
            // The flag is cleared before the click, so one completed entry triggers one submit.
            viewModel.setResendState(false)
            binding.buttonConfirm.performClick()
        }
    }

    private fun onActivationSuccess(result: ActivationResult?) {
        // Null results are ignored, so home navigation (the terms first while they wait for
        // acceptance) and login tracking only happen for an actual result.
        result?.let {
            // Stops the OTP view's loading state, which applyAutofillState shows in autofill mode.
            binding.pinViewConfirmCode.finishLoading()
            InsiderWrapper.login(requireContext(), InsiderLoginEvent(result))
            tracker.log(ActivationEvent(result.userId, result.firstActivation))
            viewModel.navigateToHome(tacUrl)
        }
    }

    private fun setTimerLoading(value: Boolean) {
        binding.buttonResendCode.setLoading(value)
    }

    private fun restartTimerIfRequested(value: Boolean) {
        if (value) resetTimer()
    }

    private fun applyAutofillState(value: Boolean) {
        // In autofill mode the OTP view shows progress and a hint while waiting for the SMS. In
        // manual mode, loading is cleared and the OTP field takes focus for typing.
        if (value) {
            binding.pinViewConfirmCode.let {
                it.finishLoading()
                it.setViewProgressLoading()
                binding.linear.text = getString(R.string.confirm_code_autofill_hint)
            }
        } else {
            binding.pinViewConfirmCode.let {
                it.clearLoading()
                it.requestOtpFocus()
            }
        }
    }

    private fun setConfirmButtonEnabled(value: Boolean) {
        binding.buttonConfirm.isEnabled = value
    }

    private fun setErrorMessage(value: String?) {
        // A non-null message marks the OTP view as an error. Without autofill, the entered code is
        // erased 2000 ms later and focus returns so the user can retype.
        value?.let {
            binding.pinViewConfirmCode.let { otpView ->
                otpView.setOtpState(OtpItemView.Companion.State.ERROR)
                if (!modelConfirmCode.autofill) {
                    lifecycleScope.launch {
                        delay(2000)
                        otpView.setOTP("")
                        otpView.requestOtpFocus()
                    }
                }
            }
        }
        // A null message leaves the OTP state unchanged and clears the error text to an empty
        // string.
        binding.errorMessage.text = value.orEmpty()
    }

    private fun resetTimer() {
        binding.buttonResendCode.let {
            // Two minutes converts to 120000 ms, the countdown before resending is offered.
            it.timeValue = TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES)
            // Called at setup and whenever smsSentEvent emits true, so each resent SMS starts a
            // fresh countdown.
            it.restartTimer()
        }
    }

    private fun startSmsRetriever() {
        smsRetrieverClient.startSmsRetriever()
            .addOnSuccessListener { onSmsRetrieverStarted(it) }
            .addOnFailureListener { onSmsRetrieverFailed(it) }
    }

    private fun setPhoneNumber(value: String) {
        binding.phoneNum.text = value
    }

    override fun onStart() {
        super.onStart()
        // Only autofill mode starts the retriever, and it is started again on every onStart.
        if (modelConfirmCode.autofill) startSmsRetriever()
    }

    private fun onSmsRetrieverStarted(aVoid: Void?) {
        // The listener is registered only after the retriever starts; on failure, nothing is
        // registered and the error is only logged.
        AuthSmsReceiver.setListener(this)
    }

    private fun onSmsRetrieverFailed(e: Exception) {
        Logger.log("Failed to start sms retriever: ${e.message}")
    }

    override fun onSmsReceived(code: String) {
        // Empty codes are ignored, and so are codes arriving while the fragment is detached from
        // its activity.
        if (code.isNotEmpty() && activity != null) binding.pinViewConfirmCode.setOTP(code)
    }

    override fun onTimeout() {}

    override fun onDestroy() {
        super.onDestroy()
        // The receiver's listener is cleared here, so a later SMS is not delivered to a destroyed
        // fragment.
        AuthSmsReceiver.setListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before setup, and observers are attached before the click listeners
        // that trigger view model work.
        initFromNavArgs()
        setupViews()
        initObservers()
        setupClickListeners()
    }
}
