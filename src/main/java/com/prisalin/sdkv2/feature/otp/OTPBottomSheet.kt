/*
 * Runs the OTP entry step of a payment: it fills a wallet card and a pay view from the navigation
 * arguments, sends a completed code to the presenter for verification, and mirrors the presenter's
 * flows (actions, events, resend timer, errors, received code) onto the views. A code can also
 * arrive by SMS. The SMS User Consent request, the broadcast receiver and the activity result
 * launcher pass the message text to the presenter, whose receivedOtp flow then fills the OTP view.
 * initViews must run before onSmsConsentResult, because initViews sets the lateinit launcher. The
 * resend timer job is cancelled when a countdown finishes and started again on each resend click.
 */
package com.prisalin.sdkv2.feature.otp

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseBottomSheet
import base.BasePresenter
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetOtpDigipayBinding
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.DigiTimerViewDigiPay
import di.SdkComponent
import kotlinx.coroutines.Job
import otp.OtpArgs
import otp.OtpPresenter
import otp.PayViewListener
import payment.PaymentAction
import scope.launchInViewLifecycle
import smsconsent.SmsBroadcastReceiver
import smsconsent.SmsConsentListener
import transaction.TransactionType
import transaction.TransactionTypeTitles
import com.prisalin.common.utils.viewBinding

internal class OTPBottomSheet :
    BaseBottomSheet(R.layout.sdkv2_bottom_sheet_otp_digipay),
    DigiOtpViewDigiPay.OtpListener,
    SmsConsentListener {

    private val binding by viewBinding(Sdkv2BottomSheetOtpDigipayBinding::bind)

    private val args by navArgs<OtpArgs>()

    private val presenter: OtpPresenter = SdkComponent.otpPresenterFactory().create()

    /**
     * Created anew on every onStart; it passes the consent intent back through onSmsConsentResult.
     */
    private var smsReceiver: SmsBroadcastReceiver? = null

    /**
     * Holds the collection of the presenter's timer flow so that onFinish can stop it; each resend
     * click replaces it with a new job.
     */
    private var resendJob: Job? = null

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun createPresenter(): BasePresenter = presenter

    private fun registerResultLauncher() {
        // The callback runs when the consent screen returns; a refusal or missing data leaves the
        // code to be typed by hand.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val message: String? = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                message?.let { presenter.onSmsReceived(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.otpView?.clearAnimation()
        binding?.errorText?.clearAnimation()
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewStarted()
        smsReceiver = SmsBroadcastReceiver(this)
    }

    private fun registerSmsReceiver() {
        try {
            // A null sender asks for consent to a message from any sender. The receiver is
            // registered with the Play services send permission, so only broadcasts holding that
            // permission reach it. Any failure is printed, and OTP entry stays manual.
            SmsRetriever.getClient(requireContext()).startSmsUserConsent(null)
            requireContext().registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null,
            )
        } catch (ex: Exception) {
            println(ex)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example after registration failed; that case is only logged.
            requireContext().unregisterReceiver(smsReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    private fun showPaymentEvent(event: PaymentAction.Event) {
        launchInViewLifecycle {
            presenter.onPaymentEvent(event)
        }
    }

    private fun onPaymentAction(action: PaymentAction) {
        // Of the three handlers passed, only the second does anything: it dismisses the sheet. The
        // other two do nothing.
        handlePaymentAction(action, binding?.rootLayout, {}, { dismiss() }, {})
    }

    override fun initViews() {
        dialog?.setOnKeyListener(keyListener)

        binding?.otpView?.apply {
            enableInput()
            requestInputFocus()
        }

        binding?.tipText?.text = getString(
            R.string.sdkv2_otp_sms_tip,
            presenter.cardInfo()?.transactionPatternForm,
        )

        binding?.pinInfoCard?.setTitle(getString(R.string.sdkv2_label_digipay_wallet))
        // For any type other than 9, the card shows the presenter's user name; the balance falls
        // back to 0 when the transaction has none.
        if (args.transactionType != TransactionType.of(9)) {
            binding?.pinInfoCard?.setUserName(presenter.userName())
        }
        binding?.pinInfoCard?.setAmount(args.transaction.walletBalance ?: 0L)
        // Transaction type 9 takes the pay view texts from the transaction itself
        if (args.transactionType != TransactionType.of(9)) {
            binding?.payView?.apply {
                // The amount is converted to Long, and a null amount leaves the pay view's current
                // value. The title falls back to type 0 when the transaction type is null.
                args.transaction.amount?.let { amount = it.toLong() }
                title = (TransactionTypeTitles.getTitle(args.transaction.transactionType ?: 0))
                payButtonText = getString(R.string.sdkv2_btn_pay)
            }
        } else {
            binding?.payView?.apply {
                amount = args.transaction.payViewAmount ?: 0L
                title = (args.transaction.payViewTitle ?: "")
                payButtonText = args.transaction.payViewButtonTitle ?: ""
            }
        }

        binding?.payView?.addListener(PayViewListener(this))

        listenToViewClicks()

        launchInViewLifecycle {
            presenter.paymentAction.collect { onPaymentAction(it) }
        }

        launchInViewLifecycle {
            presenter.paymentEvent.collect { showPaymentEvent(it) }
        }

        // launchWhenStarted pauses collection while the fragment is below STARTED. Each emitted
        // value sets the timer view and restarts its countdown.
        resendJob = lifecycleScope.launchWhenStarted {
            presenter.otpTimer.collect { binding?.timerView?.run { setTimeValue(it); startTimer() } }
        }

        launchInViewLifecycle {
            presenter.errorMessage.collect { binding?.errorText?.text = it }
        }

        launchInViewLifecycle {
            presenter.receivedOtp.collect { binding?.otpView?.setOTP(it) }
        }

        isCancelable = args.transaction.isCancelable
        binding?.otpView?.setOtpListener(this)
        // The pay button stays disabled until a full code is entered, and onOtpChanged disables it
        // again on any edit.
        binding?.payView?.payButtonEnabled = false
        registerResultLauncher()

        launchInViewLifecycle {
            registerSmsReceiver()
        }
    }

    private fun listenToViewClicks() {
        binding?.timerView?.setOnClickListener(::onResendClick)

        binding?.timerView?.setOnTimerListener(
            object : DigiTimerViewDigiPay.OnTimerListener {
                override fun onStart() {
                    // While counting down, the resend title is greyed and clicks are disabled.
                    // onFinish re-enables it and cancels the timer collection, so a later emission
                    // cannot restart the countdown.
                    binding?.timerView?.titleColor = R.color.sdkv2_text_disabled
                    binding?.timerView?.title = getString(R.string.sdkv2_btn_send_otp_again)
                    binding?.timerView?.setEnabled(false)
                }

                override fun onFinish() {
                    binding?.timerView?.titleColor = R.color.sdkv2_primary
                    binding?.timerView?.title = getString(R.string.sdkv2_btn_send_otp_again)
                    binding?.timerView?.setEnabled(true)
                    resendJob?.cancel()
                }
            },
        )
    }

    override fun onOtpComplete(otp: String) {
        binding?.payView?.payButtonEnabled = true
        // The field is cleared as soon as the code is captured, so after a failed verification it
        // is empty. The error text is cleared on the next edit by onOtpChanged.
        binding?.otpView?.clearOtp()
        presenter.verifyOtp(args.transactionType, otp)
    }

    override fun onOtpChanged(otp: String) {
        binding?.payView?.payButtonEnabled = false
        binding?.errorText?.text = ""
    }

    override fun onSmsConsentResult(intent: Intent?) {
        resultLauncher.launch(intent)
    }

    fun onResendClick(view: View) {
        // Collection restarts before the presenter resets and resends, so timer values emitted
        // after the resend reach the timer view.
        resendJob = lifecycleScope.launchWhenStarted {
            presenter.otpTimer.collect { binding?.timerView?.run { setTimeValue(it); startTimer() } }
        }
        presenter.resetState()
        presenter.resendOtp()
    }
}
