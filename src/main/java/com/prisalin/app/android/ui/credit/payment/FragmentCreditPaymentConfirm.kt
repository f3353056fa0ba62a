/*
 * Shows a credit payment confirmation screen. It fills its views from the view model's step
 * configuration, passes button taps back to the view model, and starts an injected payment SDK
 * whenever the view model emits payment info. Each view model stream is collected in its own
 * coroutine only while the fragment is at least STARTED. SDK callbacks report success,
 * cancellation or failure to the view model, and onActivityResult forwards results to the SDK.
 * Views are wired in onViewCreated before any collection starts.
 */
package com.prisalin.app.android.ui.credit.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.setGradientBackground
import com.prisalin.databinding.FragmentCreditPaymentConfirmBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.isSuccess
import creditpayment.CreditConfigHolder
import com.prisalin.app.android.ui.credit.payment.FragmentCreditPaymentConfirmArgs
import formatting.formatAmount
import extensions.setHtmlDescription
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsdk.PaymentSdk
import com.prisalin.common.utils.viewBinding

class FragmentCreditPaymentConfirm : FragmentBase(R.layout.fragment_credit_payment_confirm) {

    /**
     * The view model gets the navigation arguments as its parameter, so it is built from the same
     * args this fragment was opened with.
     */
    private val viewModel by viewModel<ViewModelCreditPaymentConfirm> { parametersOf(navArgs) }
    override fun getBaseViewModel(): ViewModelBase = viewModel

    private val paymentSdk by inject<PaymentSdk>()
    private val navArgs by navArgs<FragmentCreditPaymentConfirmArgs>()

    private val binding by viewBinding(FragmentCreditPaymentConfirmBinding::bind)

    /**
     * The adapter is injected, and this one instance is both set on the RecyclerView in setupViews
     * and given items from stepConfig.
     */
    private val adapter: CreditConfigHolder by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Every result is passed on to the SDK whatever its request code, and the SDK receives
        // this fragment as a parameter when a payment starts.
        paymentSdk.onActivityResult(requestCode, resultCode, result)
    }

    override fun onDestroyView() {
        // The list is read from the view: the binding is dropped before onDestroyView, and reading
        // it here would bind the old view again.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentDetails).adapter = null
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Each stream needs its own launch because collect suspends until cancelled.
        // repeatOnLifecycle cancels collection when the fragment falls below STARTED and restarts
        // it on return, so views are touched only while started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.infoEvent.collect { event ->
                    event?.getContentIfNotHandled()?.let {
                        // A payment starts only when the event and its content are both non-null,
                        // using the content's ticket and fallback URL. The failure callback sends
                        // exactly one of cancelled or failed to the view model, and the success
                        // callback ignores its argument.
                        paymentSdk.startSdkPayment(
                            ticket = it.ticket,
                            onFailureListener = { exception, _ ->
                                // code -2 means the user cancelled the payment
                                if (exception.code == -2)
                                    viewModel.onTransactionCancelled()
                                else viewModel.onTransactionFailed()
                            },
                            onSuccessListener = { _ ->
                                viewModel.onTransactionSucceeded()
                            },
                            fallBackUrl = it.fallbackUrl,
                            fragment = this@FragmentCreditPaymentConfirm
                        )
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The confirm button is driven by two flows: loading sets its spinner and
                // notLoading sets isEnabled, each following whatever its flow emits.
                viewModel.loading.collect {
                    binding.buttonConfirm.setLoading(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.notLoading.collect {
                    binding.buttonConfirm.isEnabled = it
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stepConfig.collect { resource ->
                    binding.viewContent.isVisible = resource?.isSuccess() == true
                    // A null resource gives null != false, which is true, so the progress bar
                    // shows and the content, which needs isSuccess() to be exactly true, stays
                    // hidden.
                    binding.progressBar.isVisible = resource?.isLoading() != false
                    // Views are filled only for SUCCESS with non-null data; other states change
                    // only the two visibilities above and leave earlier text in place.
                    if (resource?.status == Resource.Status.SUCCESS) {
                        resource.data?.let { config ->
                            adapter.submitItems(config.items)
                            // Optional sections hide when empty: an empty item list hides the
                            // details title, and an empty tacTitle hides the terms button.
                            binding.textViewPaymentDetailsTitle.isVisible = config.items.isNotEmpty()
                            binding.constraintStationsPreviewCardHolder.setGradientBackground(config.colors)
                            LoadWithGlide.loadWithOptions(binding.imageViewIcon, config.icon)
                            binding.textViewTitle.text = config.title
                            // The amount is formatted with the fragment's context, so this runs
                            // only while the fragment is attached, which collection while STARTED
                            // gives.
                            binding.textViewAmount.text = config.amount.formatAmount(requireContext())
                            binding.textViewCreditPaymentHint.isVisible = config.hintMessage.isNotEmpty()
                            binding.buttonTac.text = config.tacTitle
                            binding.buttonTac.isVisible = config.tacTitle.isNotEmpty()
                            binding.textViewCreditPaymentHint.setHtmlDescription(config.hintMessage)
                        }
                    }
                }
            }
        }
    }

    private fun setupViews() {
        setupToolbar(
            binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.toll_payment_confirm_toolbar_title),
            titleColor = -1,
            navigationIcon = R.drawable.arrow_back
        )
        // Both click handlers are method references that take the clicked view, ignore it and
        // delegate to the view model.
        binding.buttonConfirm.setOnClickListener(::onConfirmClicked)
        binding.recyclerViewPaymentDetails.apply {
            adapter = this@FragmentCreditPaymentConfirm.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        binding.buttonTac.setOnClickListener(::onTacClicked)
    }

    private fun onConfirmClicked(view: View) {
        viewModel.postPaymentInfo()
    }

    private fun onTacClicked(view: View) {
        viewModel.showTac()
    }
}
