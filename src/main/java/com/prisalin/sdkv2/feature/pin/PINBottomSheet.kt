/*
 * Drives a bottom sheet where the user enters a code to confirm a payment. onCreate builds a
 * PinViewModel from parameters that the Injector derives from the navigation arguments. setupViews
 * fills the info card and pay view from those same arguments, then collects the view model's
 * state, loading, error and result flows. A code reaches viewModel.submit either when the OTP view
 * reports completion or through the pay button. The otpComplete flag, set and cleared by the OTP
 * callbacks and by errors, decides whether the pay button is re-enabled when loading ends, and any
 * emitted result closes the sheet.
 */
package com.prisalin.sdkv2.feature.pin

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseViewModel
import base.BottomSheetBase
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetPinDigipayBinding
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import coroutine.launch
import di.Injector
import core.common.ui.util.showKeyboard
import notification.showNotificationDialog
import pinargs.SheetViewModel
import pinsheet.PinViewModel
import state.PinState
import theme.getColorFromAttr
import transaction.TransactionTypeSheetViewModelArgs
import transaction.convertToString
import com.prisalin.common.utils.viewBinding

internal class PINBottomSheet : BottomSheetBase(R.layout.sdkv2_bottom_sheet_pin_digipay),
    DigiOtpViewDigiPay.OtpListener {

    private val binding: Sdkv2BottomSheetPinDigipayBinding? by viewBinding(Sdkv2BottomSheetPinDigipayBinding::bind)
    private val sheetViewModel by navArgs<SheetViewModel>()
    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: PinViewModel
    /**
     * True only between a completed code entry and the next edit or error.
     */
    private var otpComplete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = Injector.providePinParams(sheetViewModel)
        viewModel = PinViewModel(
            params.submitPinUseCase,
            params.sendOtpUseCase,
            params.getUserNameUseCase,
            params.paymentResultUseCase,
            params.dispatcher
        )
    }

    override fun getBaseViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setupViews() {
        dialog?.setOnKeyListener(getBackKeyListener())
        binding?.backgroundView?.bringToFront()
        binding?.otpInput?.setOtpListener(this)
        binding?.payView?.payButtonEnabled = false
        binding?.pinInfoCard?.setTitle(getString(R.string.sdkv2_label_digipay_wallet))
        // The user name is fetched only when the transaction type differs from
        // TransactionTypeSheetViewModelArgs(9); the same comparison picks the pay view texts
        // below.
        if (sheetViewModel.transactionType != TransactionTypeSheetViewModelArgs(9)) {
            val userName = viewModel.getUserName()
            binding?.pinInfoCard?.setUserName(userName)
        }
        // A null balance leaves the card's amount unset.
        sheetViewModel.params.walletBalance?.let {
            binding?.pinInfoCard?.setAmount(it.toLong())
        }
        if (sheetViewModel.transactionType == TransactionTypeSheetViewModelArgs(9)) {
            // Missing values fall back to 0 and empty text instead of leaving the previous view
            // content.
            binding?.payView?.amount = sheetViewModel.params.payViewAmount ?: 0L
            binding?.payView?.title = sheetViewModel.params.payViewTitle ?: ""
            binding?.payView?.payButtonText = sheetViewModel.params.payViewButtonTitle ?: ""
        } else {
            binding?.payView?.amount = sheetViewModel.params.amount ?: 0L
            // A null transaction type is rendered as type 0.
            binding?.payView?.title = (sheetViewModel.params.transactionType ?: 0).convertToString()
        }
        binding?.cancelButton?.isEnabled = sheetViewModel.params.isCancelable
        // A non-cancelable sheet also gets a disabled cancel button drawn in the surface border
        // color.
        if (sheetViewModel.params.isCancelable.not()) {
            binding?.cancelButton?.setTextColor(
                requireContext().getColorFromAttr(
                    R.attr.colorSurfaceBorder
                )
            )
        }
        binding?.cancelButton?.setOnClickListener {
            onCancelClick(it)
        }
        binding?.payView?.addListener(object : PayViewDigiPay.OnPayClickListener {
            override fun onClick() {
                submitOtp()
            }
        })
        binding?.otpInput?.apply {
            enableInput()
            showKeyboard()
        }
        launch { viewModel.state.collect { renderState(it) } }
        // The button is enabled only when nothing is loading and the code is complete; for
        // example, loading false with otpComplete false keeps it disabled.
        launch { viewModel.loading.collect { binding?.payView?.payButtonEnabled = !it && otpComplete } }
        launch { viewModel.otpError.collect { binding?.errorText?.text = it } }
        // Any emitted result, whatever its content, dismisses the sheet.
        launch { viewModel.result.collect { dismiss() } }
        this.isCancelable = sheetViewModel.params.isCancelable
    }

    private fun renderState(state: PinState) {
        bindState(
            state,
            binding?.backgroundView,
            {},
            { showError(it) },
            {}
        )
    }

    /**
     * Shows the message, resets otpComplete so the next loading change keeps the pay button
     * disabled, and empties the entry for a new attempt.
     */
    private fun showError(error: PinState.Error) {
        launch {
            binding?.errorText?.text = error.message
            otpComplete = false
            binding?.otpInput?.clearOtp()
        }
    }

    /**
     * Asks for confirmation: the positive button closes the sheet, and the negative one reopens
     * the keyboard on the code input.
     */
    private fun onCancelClick(view: View?) {
        showNotificationDialog {
            title(R.string.dialog_title_payment_is_not_complete)
            iconTintRes(R.color.cardView_smsOtp_error)
            message(R.string.dialogue_message_not_completed_successful_payment)
            positiveButton(getString(R.string.sdkv2_btn_change_payment_method)) { this@PINBottomSheet.dismiss() }
            negativeButton(getString(R.string.sdkv2_btn_continue_payment)) { binding?.otpInput?.showKeyboard() }
            build()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.otpInput?.clearAnimation()
        binding?.errorText?.clearAnimation()
    }

    /**
     * Submits as soon as the code is complete, and clears the input before the request starts.
     */
    override fun onOtpComplete(otp: String) {
        otpComplete = true
        binding?.payView?.payButtonEnabled = true
        binding?.otpInput?.clearOtp()
        viewModel.submit(otp)
    }

    private fun submitOtp() {
        viewModel.submit(binding?.otpInput?.getOtp().toString())
    }

    /**
     * Any edit cancels an earlier completion and erases error text set by showError or the
     * otpError flow.
     */
    override fun onOtpChanged(otp: String) {
        otpComplete = false
        binding?.payView?.payButtonEnabled = false
        binding?.errorText?.text = ""
    }

}
