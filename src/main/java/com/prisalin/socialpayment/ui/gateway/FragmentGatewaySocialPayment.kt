/*
 * Runs the social payment gateway screen and binds its layout to a view model shared across the
 * socialPaymentGateway graph. The configuration resource drives the progress bar, the content
 * layout and the amount range hint. When the view model emits a payment link event, its ticket
 * goes to PaymentSdk, and the SDK's success, cancellation or failure is reported back to the view
 * model. Activity results are passed on to PaymentSdk so it can finish a flow it launched from
 * this fragment.
 */
package com.prisalin.socialpayment.ui.gateway

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseGatewaySocialDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkDomain
import com.prisalin.app.android.databinding.FragmentGatewaySocialPaymentBinding
import com.prisalin.common.utils.Event
import extensions.setTextView
import app.common.util.extension.tint
import com.prisalin.socialpayment.ui.gateway.FragmentGatewaySocialPaymentArgs
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import resources.R
import com.prisalin.common.navigation.sharedGraphViewModel
import java.text.NumberFormat
import java.util.Locale

class FragmentGatewaySocialPayment : FragmentBase() {
    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: FragmentGatewaySocialPaymentBinding
    private val paymentSdk: PaymentSdk by inject()

    private val navArgs: FragmentGatewaySocialPaymentArgs by navArgs()
    /**
     * Scoped to socialPaymentGateway, so every fragment in that graph shares this instance. The
     * userId argument takes precedence over navArgs.
     */
    private val viewModel: ViewModelGatewaySocialPayment by sharedGraphViewModel(
        navGraphId = R.id.socialPaymentGateway,
        parameters = {
            parametersOf(arguments?.getString("userId") ?: navArgs.userId)
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGatewaySocialPaymentBinding.inflate(inflater, container, false).apply {
            viewModel = this@FragmentGatewaySocialPayment.viewModel
            // Uses the same precedence as the view model parameter, so the layout and the view
            // model get the same user id.
            userId = arguments?.getString("userId") ?: navArgs.userId
            // Lets LiveData expressions in the layout follow the view's lifecycle rather than the
            // fragment's.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar sits inside an included container, so it is looked up there by id.
        val toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar = toolbar,
            title = getString(R.string.social_payment_title),
            titleColor = -1,
            navigationIcon = R.drawable.ic_back
        )
        binding.viewSocialPayment.textViewGatewayTitle.setTextView(
            getString(R.string.hint_text_view_gateway),
            listOf(getString(R.string.gateway_title))
        )
        // Puts the tinted gateway icon at the start position; the non-null assertion throws if the
        // drawable cannot be loaded.
        binding.viewSocialPayment.editText.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_gateway)!!
                .tint(R.color.icon_tint, requireContext()),
            null,
            null,
            null
        )
        binding.viewSocialPayment.editText.requestFocus()
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch a stale binding.
        viewModel.configResource.observe(viewLifecycleOwner) { renderResource(it) }
        viewModel.paymentLink.observe(viewLifecycleOwner) { startPayment(it) }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PaymentSdk was given this fragment, so the result of its launched activity arrives here
        // and must be handed back to it.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    private fun renderResource(resource: Resource<ResponseGatewaySocialDomain>) {
        // Only LOADING shows the progress bar and only SUCCESS shows the content, so any other
        // status hides both.
        binding.progressBar.visibility = if (resource.status == Resource.Status.LOADING) View.VISIBLE else View.GONE
        binding.viewSocialPayment.contentLayout.visibility =
            if (resource.status == Resource.Status.SUCCESS) View.VISIBLE else View.GONE
        // Both bounds must be present; otherwise the helper text keeps whatever it held before.
        if (resource.status == Resource.Status.SUCCESS && resource.data?.config?.minAmount != null && resource.data?.config?.maxAmount != null) {
            // Locale.ENGLISH fixes the grouping, so a minAmount of 1500 and a maxAmount of 100000
            // become "1,500" and "100,000" on any device locale.
            val numberFormat = NumberFormat.getInstance(Locale.ENGLISH)
            binding.viewSocialPayment.amountLayout.helperText =
                getString(
                    R.string.amount_range_helper,
                    numberFormat.format(resource.data?.config?.minAmount!!) ?: "",
                    numberFormat.format(resource.data?.config?.maxAmount!!) ?: ""
                )
        }
    }

    private fun startPayment(event: Event<ResponseSocialPaymentGatewayPaymentLinkDomain>) {
        // The payment starts only when getContentIfNotHandled returns non-null content.
        event.getContentIfNotHandled()?.let {
            paymentSdk.startSdkPayment(it.ticket,
                onFailureListener = { errorType, result ->
                    // error code -2 is treated as a cancelled payment
                    if (errorType.code == -2) {
                        viewModel.onPaymentCancelled()
                    } else {
                        // Every error code other than -2 counts as a failure.
                        viewModel.onPaymentFailure()
                    }
                },
                onSuccessListener = {
                    viewModel.onPaymentSuccess()
                },
                fragment = this
            )
        }
    }
}
