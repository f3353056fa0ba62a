/*
 * Shows a bottom sheet where the user confirms a card payment, either by entering the card's
 * expire date, CVV2 and password or, in OTP mode, a code that can be read from an SMS. The
 * fragment builds its CredentialViewModel from the navigation args in onCreate, then setupViews
 * binds the views, attaches text watchers that report input to the view model, and collects view
 * model streams that drive errors, button state, pay view visibility, the date picker and
 * dismissal. SMS reading works as a cycle: a consent request registers a broadcast receiver, its
 * result intent is launched through resultLauncher, and the returned message goes back to the view
 * model. The receiver is recreated in each onResume and unregistered in onPause.
 */
package com.prisalin.sdkv2.feature.credential

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.navArgs

import base.BaseBottomSheetFragment
import base.BaseViewModel

import com.prisalin.common.utils.viewBinding

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetCredentialDigipayBinding
import com.prisalin.sdkv2.designsystem.views.DigiDatePicker

import credential.CredentialBottomSheetArgs
import credential.CredentialViewModel
import credential.Cvv2TextWatcher
import credential.ExpireDateWatcher
import com.prisalin.sdkv2.feature.credential.HideCardLayout
import credential.PanTextWatcher
import credential.PasswordWatcher

import extensions.colorOf
import extensions.colorStateListOf
import com.prisalin.common.extension.gone
import com.prisalin.common.extension.hide as invisible
import extensions.setupInput
import com.prisalin.common.extension.show

import transaction.TransactionTypeTitles

import base.common.extensions.view.loadImage

import injection.CredentialInjector

import com.prisalin.common.extension.hideKeyboard

import kotlinx.coroutines.Job

import extensions.launchOnLifecycle

import com.prisalin.navigation.model.card2card.CardNumber

import smsconsent.SmsConsentListener
import smsconsent.SmsBroadcastReceiver

/**
 * Bottom sheet that collects card credentials (expire date, CVV2, password)
 * and reads the OTP from an SMS through the SMS user consent flow.
 */
class CredentialBottomSheet :
    BaseBottomSheetFragment(R.layout.sdkv2_bottom_sheet_credential_digipay),
    DigiDatePicker.DateSelectionListener,
    SmsConsentListener {

    private val viewBinding by viewBinding(Sdkv2BottomSheetCredentialDigipayBinding::bind)
    /**
     * Navigation arguments; despite the name, this holds CredentialBottomSheetArgs (card, title,
     * amount and mode flags), not a view model.
     */
    private val sheetViewModel: CredentialBottomSheetArgs by navArgs()

    /**
     * Assigned in onCreate, so provideViewModel and every other use must come after onCreate.
     */
    internal lateinit var viewModel: CredentialViewModel
    /**
     * Assigned in setupResultLauncher during setupViews; onSmsConsentResult launches it, so a
     * consent result must not arrive before setupViews runs.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Replaced with a new instance on each resume, registered only when the view model asks for
     * SMS consent, and unregistered in onPause.
     */
    private var smsReceiver: SmsBroadcastReceiver? = null
    private var job: Job? = null

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same args object is passed back into the view model through dependencies.args.
        val dependencies = CredentialInjector.provideDependencies(sheetViewModel)
        viewModel = CredentialViewModel(
            dependencies.resourceProvider,
            dependencies.ticketRepository,
            dependencies.smsParser,
            dependencies.expireDateValidator,
            dependencies.cvv2Validator,
            dependencies.verifyOtpUseCase,
            dependencies.sendOtpUseCase,
            dependencies.otpValidator,
            dependencies.passwordValidator,
            dependencies.cardRepository,
            dependencies.errorHandler,
            dependencies.purchaseUseCase,
            dependencies.paymentUseCase,
            dependencies.navigator,
            dependencies.analytics,
            dependencies.args,
        )
    }

    override fun setupViews() {
        // While the sheet is expanded it cannot be cancelled by back press or an outside tap.
        isCancelable = !sheetViewModel.isExpanded

        val isPurchaseIntent = sheetViewModel.isPurchaseIntent
        // Receives the purchase-intent flag, the progress image, the ticket and the timeout, plus
        // a lambda that makes the progress container visible.
        startOrPause3dsProgressIf(
            isPurchaseIntent,
            viewBinding?.layoutProgress?.imageViewProgress,
            viewModel.ticket,
            viewModel.progressTimeout(),
        ) { viewBinding?.layoutProgress?.constraintLayoutProgress?.show() }

        viewBinding?.apply {
            payView.title = TransactionTypeTitles.getTitle(sheetViewModel.title)
            payView.amount = sheetViewModel.payInfo.amount
            // Uses the amount-specific button label only when an amount was passed in the args.
            payView.payButtonText = (
                if (sheetViewModel.amount != null) getString(R.string.btn_pay_amount)
                else getString(R.string.btn_pay)
            )
            datePicker.setMaxYear(11)

            sheetViewModel.card?.bankName?.let {
                textViewBankName.text = "انتقال از بانک ${sheetViewModel.card?.bankName}"
            }
            sheetViewModel.card?.logoImageId?.let { imageViewBankLogo.loadImage(it) }
            // Shows the masked card number; with no card or no pan the text is set to null.
            textViewPan.text = sheetViewModel.card?.pan?.let { CardNumber(it).getCardNumberMask() }
            editTextExpireDate.setText(sheetViewModel.card?.expireDate)
            // TYPE_NULL keeps the soft keyboard from opening on this field; its value comes from
            // the date picker through onDateSelected.
            editTextExpireDate.inputType = InputType.TYPE_NULL
            datePicker.setListener(this@CredentialBottomSheet)

            buttonSubmit.setOnClickListener { onPayButtonClick(it) }
            editTextPassword.setupInput()
            editTextFindCvv2.setupInput()
        }

        viewBinding?.payView?.addListener(HideCardLayout(this@CredentialBottomSheet))

        viewBinding?.editTextFindCvv2?.addTextChangedListener(PanTextWatcher(this))
        viewBinding?.editTextExpireDate?.addTextChangedListener(ExpireDateWatcher(this))
        viewBinding?.editTextWithClear?.addTextChangedListener(Cvv2TextWatcher(this))
        viewBinding?.editTextPassword?.addTextChangedListener(PasswordWatcher(this))

        // Each block collects one view model stream while the view is started
        launchOnLifecycle {
            viewModel.inputStyle.collect { (message, color) -> updateInputStyle(message, color) }
        }
        // Each consent request from the view model starts a new SMS consent session and registers
        // the current receiver.
        launchOnLifecycle { viewModel.smsConsentRequest.collect { registerSmsReceiver() } }
        // A date picker request hides the pay view and the keyboard and shows the picker.
        launchOnLifecycle { viewModel.datePickerRequest.collect { setSubmitUi() } }
        launchOnLifecycle { viewModel.timerJob.collect { job = it } }
        launchOnLifecycle { viewModel.submitEnabled.collect { viewBinding?.buttonSubmit?.isEnabled = it } }
        launchOnLifecycle { viewModel.cvv2Error.collect { viewBinding?.editTextFindCvv2?.error = it } }
        launchOnLifecycle { viewModel.passwordError.collect { viewBinding?.editTextPassword?.error = it } }
        launchOnLifecycle { viewModel.expireDateError.collect { viewBinding?.editTextExpireDate?.error = it } }
        // Starts the first collector of payView visibility; each retry emission launches one more
        // collector.
        observePayView()
        launchOnLifecycle { viewModel.retry.collect { observePayView() } }
        launchOnLifecycle { viewModel.keyboardHidden.collect { view?.hideKeyboard() } }
        setupResultLauncher()
        launchOnLifecycle { viewModel.dismissRequest.collect { dismiss() } }

        // The dialog is cast to BottomSheetDialog, so this branch assumes the base class builds
        // that dialog type.
        if (sheetViewModel.isPurchaseIntent) {
            val context = requireContext()
            BaseBottomSheetFragment.applyMaterialDialog(context, dialog as BottomSheetDialog)
        }
    }

    override fun onResume() {
        super.onResume()
        // OTP mode swaps the card fields group for the single code input and gives it an input
        // icon.
        if (sheetViewModel.isOtpMode) {
            viewBinding?.groupCard?.gone()
            viewBinding?.textInputLayout?.show()
            viewBinding?.editTextWithClear?.setStartIcon(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_input))
        } else {
            viewBinding?.groupCard?.show()
            viewBinding?.textInputLayout?.gone()
        }
        viewModel.setScreenVisible(true)
        viewModel.onResumed()
        // A new receiver is created on every resume and unregistered in onPause, so each consent
        // request registers the instance belonging to the current resume.
        smsReceiver = SmsBroadcastReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        viewBinding?.editTextWithClear?.hideKeyboard()
        viewModel.setScreenVisible(false)
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which happens whenever no consent request came during this resume, so the
        // error is caught and only printed.
        try {
            requireActivity().unregisterReceiver(smsReceiver)
        } catch (exc: IllegalArgumentException) {
            exc.printStackTrace()
        } catch (exc: RuntimeException) {
            exc.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        // Purchase-intent sheets return a value read from a color resource, and other sheets use
        // BottomSheetDialogTheme.
        return if (sheetViewModel.isPurchaseIntent) {
            context?.resources?.getColor(R.color.sheet_background) ?: 0
        } else {
            R.style.BottomSheetDialogTheme
        }
    }

    override fun onSmsConsentResult(intent: Intent?) {
        // A null consent intent is ignored, so nothing is launched.
        intent?.let { resultLauncher.launch(it) }
    }

    /**
     * Called by the date picker when selection is cancelled; brings the pay view back.
     */
    override fun onCancel() {
        viewBinding?.payView?.show()
    }

    override fun onDateSelected(year: String, month: String, day: String) {
        viewBinding?.payView?.show()
        viewBinding?.datePicker?.invisible()

        // Only year and month go into the formatted expire date, and the day is dropped; the view
        // model gets the value before the field shows it.
        val expireDate = getString(R.string.expire_date_format, year, month)

        viewModel.setExpireDate(expireDate)
        viewBinding?.editTextExpireDate?.setText(expireDate)
    }

    // region Private

    private fun onPayButtonClick(view: View) {
        // Disables the button at once to block double submission; the submitEnabled stream is what
        // turns it back on.
        view.isEnabled = false
        viewModel.onSubmitClicked()
        this.view?.hideKeyboard()
        // A focused expire date field means the picker may be showing in place of the pay view, so
        // the two are swapped back.
        if (viewBinding?.editTextExpireDate?.hasFocus() == true) {
            viewBinding?.datePicker?.invisible()
            viewBinding?.payView?.show()
        }
    }

    private fun setupResultLauncher() {
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The SMS text is forwarded only for an OK result that carries data and a message
            // extra; a cancelled consent dialog leaves the state unchanged.
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val messageFromIntent =
                    it.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                messageFromIntent?.let { message ->
                    viewModel.onSmsReceived(message)
                }
            }
            if (it.resultCode == Activity.RESULT_CANCELED) { /* consent dialog cancelled */ }
        }
    }

    private fun observePayView() {
        launchOnLifecycle {
            viewModel.payViewVisible.collect {
                // gone, not invisible, so the pay view gives up its layout space while hidden.
                if (it) viewBinding?.payView?.show() else viewBinding?.payView?.gone()
            }
        }
    }

    private fun setSubmitUi() {
        viewBinding?.payView?.gone()
        viewBinding?.textInputLayoutExpireDate?.hideKeyboard()
        viewBinding?.datePicker?.show()
    }

    private fun registerSmsReceiver() {
        try {
            // A null sender lets the consent flow match an SMS from any number; registering with
            // the SEND permission means only a broadcaster holding that permission can deliver to
            // the receiver. Any failure is printed and the flow continues without SMS reading.
            SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)
            requireActivity().registerReceiver(
                smsReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null
            )
        } catch (err: Exception) {
            println(err)
        }
    }

    private fun updateInputStyle(@StringRes message: Int?, status: Int) {
        // A null message clears the helper text; status is a color resource that sets both the box
        // stroke and the hint color.
        viewBinding?.textInputLayout?.helperText = message?.let { getString(it) }
        viewBinding?.textInputLayout?.setBoxStrokeColor(
            requireActivity().colorOf(status)
        )
        viewBinding?.textInputLayout?.setDefaultHintTextColor(
            requireActivity().colorStateListOf(status)
        )
    }

    // endregion
}
