/*
 * Shows a dialog that confirms cancelling a payment inquiry, with a retry and a cancel button
 * whose labels and actions depend on the hasOpenFromIpg navigation argument. With the flag set,
 * retry publishes a "retry" fragment result and then navigates back through the view model;
 * without it, retry only navigates back. Cancel is handled the same way in both modes: it
 * navigates with the cancel-inquiry action, then asks the view model to select the bills tab. The
 * view binding is created in onCreateView, and onViewCreated then uses it to attach the listeners.
 */
package com.prisalin.traffic_infringement.ui.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseDialogFragment
import cancelpayment.CancelInquiryPaymentNavArgs
import cancelpayment.CancelInquiryPaymentViewModel
import com.prisalin.common.base.ViewModelBase
import com.prisalin.app.android.databinding.DialogCancelInquiryPaymentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.app.android.R
import resources.CancelInquiryPaymentStrings

class DialogCancelInquiryPayment :
    BaseDialogFragment(layout = R.layout.dialog_cancel_inquiry_payment) {

    /**
     * Supplied by Koin and also handed to the base class through getBaseViewModel, so both share
     * one instance.
     */
    private val viewModel: CancelInquiryPaymentViewModel by viewModel()
    private val navArgs: CancelInquiryPaymentNavArgs by navArgs()
    /**
     * Assigned only in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: DialogCancelInquiryPaymentBinding

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogCancelInquiryPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag switches the retry label and both listeners, while the cancel label is the same
        // in either branch.
        if (navArgs.hasOpenFromIpg) {
            binding.retryButton.text = getString(CancelInquiryPaymentStrings.from_ipg_retry_button)
            binding.cancelButton.text = getString(CancelInquiryPaymentStrings.yes_cancel_button)

            binding.retryButton.setOnClickListener {
                retryAndSetResult(it)
            }
            binding.cancelButton.setOnClickListener {
                cancelAndNavigateBack(it)
            }
        } else {
            binding.retryButton.text = getString(CancelInquiryPaymentStrings.retry_button)
            binding.cancelButton.text = getString(CancelInquiryPaymentStrings.yes_cancel_button)
            binding.retryButton.setOnClickListener {
                retryPayment(it)
            }
            binding.cancelButton.setOnClickListener {
                cancelPayment(it)
            }
        }
    }

    private fun retryPayment(view: View) {
        viewModel.navigateBack()
    }

    private fun cancelPayment(view: View) {
        navigateToResult()
        viewModel.postSelectTab(R.id.tab_bills, false)
    }

    private fun retryAndSetResult(view: View) {
        // A listener registered for the "retry" key receives a bundle with retry set to true; it
        // is set before navigating back.
        setFragmentResult("retry", bundleOf("retry" to true))
        viewModel.navigateBack()
    }

    private fun cancelAndNavigateBack(view: View) {
        navigateToResult()
        viewModel.postSelectTab(R.id.tab_bills, false)
    }

    private fun navigateToResult() {
        // The pop-up-to option with inclusive false removes destinations above tag_cancel but
        // keeps tag_cancel itself. The action receives hasOpenFromIpg explicitly set to false.
        findNavController().navigate(
            R.id.action_cancel_inquiry,
            bundleOf("hasOpenFromIpg" to false),
            NavOptions.Builder().setPopUpTo(
                R.id.tag_cancel,
                false
            ).build()
        )
    }

}
