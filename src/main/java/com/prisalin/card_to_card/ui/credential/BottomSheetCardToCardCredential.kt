/*
 * Shows a bottom sheet where the user enters the CVV2, expiry date and password for a card-to-card
 * transfer, and sends each value to ViewModelCardToCardCredential. Text watchers and focus
 * listeners move the user from CVV2 to the expiry date picker and then to the password. Flows from
 * the view model, collected only while the view is STARTED, drive the loading state, the OTP
 * button, the countdown timer and whether pay is enabled. Once an OTP request succeeds, an SMS
 * user-consent receiver is registered. The SMS text it gets back through the activity result
 * launcher goes to the view model, and the receiver is unregistered in onDestroyView.
 */
package com.prisalin.card_to_card.ui.credential

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetCardToCardCredentialBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.setGradientBackground
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.design_system.DigiDatePicker
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource

import com.prisalin.common.utils.viewBinding

import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import com.prisalin.common.base.BaseBottomSheetFragment

import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredentialArgs

import up.ConsentIntentLauncher
import up.SmsReceiver

import core.common.ui.util.showKeyboard

class BottomSheetCardToCardCredential :
    BaseBottomSheetFragment(R.layout.bottom_sheet_card_to_card_credential),
    DigiDatePicker.DateSelectionListener, ConsentIntentLauncher {

    /**
     * navArgs is passed to Koin through parametersOf, so the view model is built from the
     * fragment's navigation arguments when it is first accessed.
     */
    private val viewModel: ViewModelCardToCardCredential by viewModel { parametersOf(navArgs) }

    /**
     * Set only after registerReceiver runs, so that onDestroyView unregisters only a receiver that
     * was actually registered.
     */
    private var smsReceiverRegistered = false

    /**
     * Built in onCreate with this fragment as its ConsentIntentLauncher, so the receiver can call
     * launchConsentIntent.
     */
    private lateinit var smsReceiver: SmsReceiver
    val navArgs by navArgs<BottomSheetCardToCardCredentialArgs>()
    private val binding by viewBinding(BottomSheetCardToCardCredentialBinding::bind)

    override fun provideViewModel(): ViewModelBase = viewModel

    // Starts the SMS user consent flow and listens for the retrieved message
    private fun startSmsRetriever() {
        val client = SmsRetriever.getClient(requireActivity())
        // A null sender filter lets the consent prompt match an SMS from any sender.
        client.startSmsUserConsent(null)
        // Requiring the Play services SEND permission means only broadcasters that hold it can
        // deliver SMS_RETRIEVED to this receiver.
        context?.registerReceiver(
            smsReceiver,
            IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null
        )
        smsReceiverRegistered = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        smsReceiver = SmsReceiver(this)
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pvDate.setMaxYear(11)
        val persianFont = ResourcesCompat.getFont(requireContext(), R.font.persian_font)
        binding.editTextPassword.typeface = persianFont
        binding.tvPassword.typeface = persianFont
        // Focus starts on CVV2, and the text watchers below move it forward from there.
        binding.editTextFindCvv2.requestFocus()

        binding.editTextFindCvv2.doAfterTextChanged { text ->
            viewModel.updateCvv2(text.toString())
            // A 4-character CVV2 counts as complete. The field gets focus before callOnClick
            // because the expiry click listener opens the picker only while that field is focused.
            if (text?.length == 4) {
                if (binding.editTextExpireDate.text.isNullOrEmpty()) {
                    binding.editTextExpireDate.requestFocus()
                    binding.editTextExpireDate.callOnClick()
                } else
                    binding.editTextPassword.requestFocus()
            }
        }


        binding.editTextExpireDate.doAfterTextChanged { text ->
            if (text?.length == 7)
                if (binding.editTextFindCvv2.text?.length ?: 0 == 4) {
                    binding.editTextPassword.requestFocus()
                    binding.editTextPassword.showKeyboard()
                }
        }

        val maskedPan = buildMaskedPan()

        // The localized word for bank is removed from the bank name before it is put into the
        // owner string.
        binding.tvCardOwner.text =
            getString(
                R.string.card_owner,
                navArgs.source?.bankName?.replace(getString(R.string.bank), "")
            )
        binding.tvCardNumber.text = maskedPan

        // Arabic thousands separator is shown as the Arabic decimal separator
        binding.tvAmount.text = NumberFormat.getInstance(Locale.getDefault())
            .format(navArgs.info?.amount?.toLong())
            .replace("\u066c", "\u066b")

        binding.imageCardPanPreview.setGradientBackground(navArgs.source?.colorRange.orEmpty())

        navArgs.source?.expireDate?.let {
            binding.editTextExpireDate.setText(it)
        }

        LoadWithGlide.loadImage(
            binding.imageCardPanPreview, navArgs.source?.cardBankLogoImageId.orEmpty()
        )

        binding.pvDate.setListener(this)

        binding.editTextPassword.doAfterTextChanged { text ->
            viewModel.updatePass(text.toString())
        }



        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and starts
            // again each time it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collect {
                    setLoading(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.paymentStateFlow.collect {

                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.otpStateFlow.collect {
                    // Only a SUCCESS that carries data starts SMS consent listening.
                    it?.let {
                        if (it.status == Resource.Status.SUCCESS)
                            if (it.data != null)
                                startSmsRetriever()
                    }

                    // While OTP is LOADING the confirm button is replaced by a progress bar. Any
                    // other non-null status brings the button back.
                    if (it != null)
                        if (it.status == Resource.Status.LOADING) {
                            hidePayButton()
                        } else {
                            showPayButton()
                        }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.errorEventFlow.collect {
                    it?.let {
                        it.getContentIfNotHandled()?.let {
                            binding.editTextPassword.setText(it)
                        }
                    }
                }
            }
        }


        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.countdownSecondsFlow.collect {
                    // -1 means no new countdown. Emitting -1 after the timer restarts keeps a
                    // later re-collection, for example after returning to STARTED, from restarting
                    // the timer with the same value.
                    if (it != -1L) {
                        binding.btnConfirm.timeValue = it
                        binding.btnConfirm.restartTimer()
                        viewModel.emitCountdown(-1L)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.continueButtonEnabled.collect {
                    binding.btnPay.isEnabled = it
                }
            }
        }


        binding.btnPay.setOnClickListener {
            view.hideKeyboard()
            viewModel.payment()
        }


        // When the CVV2 or password field gains focus, the picker closes and the calendar hint
        // comes back.
        binding.editTextFindCvv2.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                hideDatePicker()
                showCalendarHint()
            }
        }

        binding.editTextPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                hideDatePicker()
                showCalendarHint()
            }
        }

        binding.editTextExpireDate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showExpireDatePicker()
            }
        }

        // The focus listener fires only when focus is gained, so a click on the already-focused
        // field reopens the picker here.
        binding.editTextExpireDate.setOnClickListener {
            if (binding.editTextExpireDate.hasFocus())
                showExpireDatePicker()
        }

        binding.btnConfirm.setOnClickListener {
            // The OTP is requested only when the expiry text is exactly 7 characters. Otherwise an
            // error is shown and nothing is sent.
            if (binding.editTextExpireDate.text.toString().length != 7) {
                showErrorText(getString(R.string.error_expire_date))
            } else {
                view.hideKeyboard()
                // Focus moves to the password field, where the OTP will be typed.
                binding.editTextPassword.requestFocus()
                viewModel.sendOtp(
                    binding.editTextExpireDate.text.toString(),
                    navArgs.info?.amount?.toLong()
                )
            }
        }


    }

    /**
     * Called by DigiDatePicker when selection is cancelled. It brings the calendar hint back.
     */
    override fun onCancel() {
        showCalendarHint()
    }

    // Shows only the last six digits of the card number, e.g. "**12 - 3456"
    private fun buildMaskedPan() =
        navArgs.source?.cardNumberC2C?.pan?.let { pan ->
            StringBuilder()
                .apply {
                    append("**")
                    // Characters 11–12 and 13–16 of the PAN are used, so the PAN must have at
                    // least 16 characters. For example, "1234567890123456" gives "**12 - 3456".
                    append(pan.substring(10, 12))
                    append(" - ")
                    append(pan.substring(12, 16))
                }
        }.toString()

    private fun showExpireDatePicker() {
        view?.hideKeyboard()
        hideCalendarHint()
        showDatePicker()
    }

    private fun showCalendarHint() {
        binding.tvDate.isVisible = true
    }

    private fun hideCalendarHint() {
        binding.tvDate.isVisible = false
    }

    private fun hideDatePicker() {
        binding.pvDate.isVisible = false
    }

    private fun showDatePicker() {
        binding.pvDate.isVisible = true
    }

    private fun setLoading(loading: Boolean) {
        binding.btnPay.setLoading(loading)
    }

    /**
     * Called by SmsReceiver with the consent intent. The user's choice comes back to
     * resultLauncher.
     */
    override fun launchConsentIntent(intent: Intent) {
        resultLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * being constructed, before it is started, as the Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The whole SMS body from EXTRA_SMS_MESSAGE goes to the view model only when the
                // user allowed access (RESULT_OK).
                result.data?.let { data ->
                    data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let {
                        viewModel.onPasswordChanged(it)
                    }
                }
            }
        }

    override fun onDestroyView() {
        // The flag is reset after unregistering, so a later destroy without a new registration
        // does not unregister a second time.
        if (smsReceiverRegistered)
            context?.unregisterReceiver(smsReceiver)
        smsReceiverRegistered = false
        super.onDestroyView()
    }

    private fun showErrorText(text: String) {
        binding.tvError.text = text
        binding.tvError.visibility = View.VISIBLE

    }

    private fun hideErrorText() {
        // INVISIBLE keeps the error line's space, so the layout does not shift when an error
        // appears.
        binding.tvError.visibility = View.INVISIBLE
    }

    private fun hidePayButton() {
        // The progress bar and btnConfirm switch places. INVISIBLE keeps the button's space so the
        // two can overlap.
        binding.pbDynamicPin.isVisible = true
        binding.btnConfirm.visibility = View.INVISIBLE
    }

    private fun showPayButton() {
        binding.pbDynamicPin.visibility = View.INVISIBLE
        binding.btnConfirm.isVisible = true
    }

    override fun onDateSelected(year: String, month: String, day: String) {
        hideErrorText()
        showCalendarHint()
        hideDatePicker()
        // Only the year and month go into the format, and day is ignored. setText then fires the
        // expiry watcher, which can move focus to the password when the CVV2 is already complete.
        val date = getString(R.string.expire_date_format, year, month)
        viewModel.updateExpireDate(date)
        binding.editTextExpireDate.setText(date)
    }


}
