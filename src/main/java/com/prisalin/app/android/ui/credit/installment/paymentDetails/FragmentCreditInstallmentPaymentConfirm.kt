/*
 * Shows a confirmation screen for one credit installment payment, filled from the navigation
 * arguments, and runs the payment through the view model and the payment SDK. Tapping confirm asks
 * the view model to confirm. The fragment watches three view-model flows: button state, loading
 * and the confirmation result. When a result with content arrives, its ticket goes to the SDK,
 * whose success or error callbacks report back to the view model; after an error the screen
 * returns to home. Activity results are forwarded to the SDK, since this fragment is passed to it
 * as the host.
 */
package com.prisalin.app.android.ui.credit.installment.paymentDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import args.CreditInstallmentPaymentConfirmArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.setGradientBackground
import com.prisalin.databinding.FragmentCreditInstallmentPaymentConfirmBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.sdk_payment.model.InternalSdkException
import format.formatAmount
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import shape.setRoundedBackground
import com.prisalin.common.utils.viewBinding

class FragmentCreditInstallmentPaymentConfirm : FragmentBase(R.layout.fragment_credit_installment_payment_confirm) {
    /**
     * Koin creates the view model with the navigation arguments as its parameter, so navArgs is
     * first read when the view model is first accessed.
     */
    private val viewModel by viewModel<ViewModelCreditInstallmentPaymentConfirm> { parametersOf(navArgs) }
    private val sdkService: PaymentSdk by inject()
    private val binding: FragmentCreditInstallmentPaymentConfirmBinding by viewBinding(
        FragmentCreditInstallmentPaymentConfirmBinding::bind
    )
    private val navArgs: CreditInstallmentPaymentConfirmArgs by navArgs()

    /**
     * populateViews runs before observeViewModel, and both run once for each created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
        observeViewModel()
    }

    override fun getViewModel(): ViewModelBase = viewModel

    /**
     * Each flow is collected in its own coroutine under repeatOnLifecycle(STARTED). Collection is
     * cancelled when the fragment drops below STARTED and begins again with a fresh collect when
     * it is started again.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isButtonEnabled().collect {
                    binding.confirmButton.isEnabled = it
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isLoading().collect {
                    binding.confirmButton.setLoading(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.paymentConfirmResult().collect {
                    // The safe calls skip both a null emission and a null content, so the SDK is
                    // called only when both are present.
                    it?.getContentIfNotHandled()?.let {
                        // The SDK callbacks feed back into the view model. Success calls
                        // onPaymentSucceeded, every error goes through handleSdkError, and the
                        // second error argument is ignored.
                        sdkService.pay(
                            ticket = it.ticket,
                            onError = { error, _ ->
                                handleSdkError(error)
                            },
                            onSuccess = { viewModel.onPaymentSucceeded() },
                            fragment = this@FragmentCreditInstallmentPaymentConfirm
                        )
                    }
                }
            }
        }
    }

    private fun handleSdkError(error: InternalSdkException) {
        // An error code of -2 is reported as a cancellation, and every other code as a failure.
        if (error.code == -2) {
            viewModel.onPaymentCanceled()
        } else {
            viewModel.onPaymentFailed()
        }
        // Pops the back stack to the home destination, and home stays on the stack because
        // inclusive is false.
        findNavController().popBackStack(R.id.fragment_home, false)
    }

    private fun populateViews() {
        setupToolbar(
            toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar),
            toolbarTitle = getString(R.string.toll_payment_confirm_toolbar_title),
            titleColor = -1,
            titleIcon = R.drawable.arrow_back
        )
        binding.titleText.text = navArgs.paymentInfo.title
        // The amount is turned into a string before formatAmount formats it with the current
        // context.
        binding.amountText.text = navArgs.amount.toString().formatAmount(requireContext())
        LoadWithGlide.loadWithOptions(binding.stationImage, navArgs.paymentInfo.icon)
        binding.constraintStationsPreviewCardHolder.setGradientBackground(navArgs.paymentInfo.colors, 16, false)
        binding.frameLayoutStationsPreviewImageHolder.setRoundedBackground(R.color.white_900, cornerRadius = 8)
        // Each optional block is hidden when its controlling string is empty. Its text is still
        // assigned either way, so an empty value leaves a hidden, blank view.
        binding.textViewPaymentDetailsTitle.isVisible = navArgs.paymentInfo.descriptionTitle.isNotEmpty()
        binding.textViewPaymentDetailsTitle.text = navArgs.paymentInfo.descriptionTitle
        binding.textViewHintMessage.isVisible = navArgs.paymentInfo.descriptionTitle.isNotEmpty()
        binding.textViewHintMessage.text = navArgs.paymentInfo.descriptionBody
        binding.viewPaymentConfirmHint.isVisible = navArgs.paymentInfo.hintMessage.isNotEmpty()
        binding.viewPaymentConfirmHint.setRoundedBackground(R.color.steel_100, cornerRadius = 12)
        binding.hintText.text = navArgs.paymentInfo.hintMessage
        binding.confirmButton.setOnClickListener {
            onConfirmClick()
        }
    }

    private fun onConfirmClick() {
        viewModel.confirmPayment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result reaches the SDK, whatever its request code, after the base class
        // has handled it.
        sdkService.handleActivityResult(requestCode, resultCode, data)
    }
}
