/*
 * Shows a donation preview for the `info` navigation argument, with a toolbar. It waits for the
 * view model's ticket result and uses a successful ticket to start the injected payment SDK. The
 * SDK's outcome goes back to the view model as success, cancel or failure. The payment runs with
 * `fragment = this`, and `onActivityResult` forwards activity results to the SDK. That forwarding
 * is how the SDK gets results for the payment flow started from this fragment.
 */
package com.prisalin.charity.ui.preview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain
import com.prisalin.sdk_payment.model.InternalSdkException
import resources.R
import paymentsdk.PaymentSdk
import databinding.FragmentCharityDonationPreviewBinding
import com.prisalin.charity.ui.preview.FragmentCharityDonationPreviewArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCharityDonationPreview : FragmentBase() {
    /**
     * The lazy delegates mean `navArgs` is declared after this line but is only read when the view
     * model is first used, in `onCreateView`.
     */
    private val viewModel: ViewModelCharityDonationPreview by viewModel { parametersOf(navArgs.info) }
    private val navArgs: FragmentCharityDonationPreviewArgs by navArgs()
    private val sdk: PaymentSdk by inject()

    private lateinit var binding: FragmentCharityDonationPreviewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCharityDonationPreviewBinding.inflate(inflater, container, false)
        binding.args = navArgs.info
        binding.viewModel = viewModel
        // Using the view's lifecycle owner stops binding updates once the view is destroyed, even
        // if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action bar is configured only when the host is an `AppCompatActivity`. Any other
        // host skips this block.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        (binding.toolbarLayout.findViewById(R.id.toolbar) as Toolbar).apply {
            setupToolbar(
                toolbar = this,
                title = getString(R.string.charity_donation_preview_title),
                titleColor = -1,
                navigationIcon = R.drawable.ic_toolbar_navigation
            )
        }

        // Observation starts after the toolbar is set up and is scoped to the view's lifecycle.
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // `super` runs first, then the SDK gets the same request code, result code and intent.
        sdk.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        viewModel.ticketResultData.observe(viewLifecycleOwner, {
            // Only `SUCCESS` starts a payment. Any other status is ignored in this observer.
            if (it.status == Resource.Status.SUCCESS) {
                // The cast is to a nullable type, so null data gives `resData == null` and nothing
                // starts. Non-null data of any other type makes the cast throw.
                val resData = (it.data as ResponseCharityDonationVoucherDomain?)
                // A null ticket means no payment starts. Failure code -2 goes to
                // `onPaymentCancel`, and any other code goes to `onPaymentFailure`.
                resData?.ticket?.let { paymentId ->
                    sdk.startSdkPayment(
                        ticket = paymentId,
                        onFailureListener = { sdkException: InternalSdkException, _ ->
                            when (sdkException.code) {
                                -2 -> viewModel.onPaymentCancel()
                                else -> viewModel.onPaymentFailure()
                            }
                        },
                        onSuccessListener = {
                            viewModel.onPaymentSuccess()
                        },
                        fragment = this
                    )
                }
            }
        })
    }
}
