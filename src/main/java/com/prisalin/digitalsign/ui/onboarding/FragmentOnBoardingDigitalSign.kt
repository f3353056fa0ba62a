/*
 * Shows a digital-sign onboarding screen with a paged walkthrough and the registration amount,
 * both taken from the navigation arguments, plus a pay button that asks the view model to start a
 * payment. The pay button shows a loading state until the view model's payment state reports
 * success or error. Each payment event is consumed once and handed to the payment SDK. The SDK's
 * failure and success callbacks call back into the view model for logging and navigation. Activity
 * results are forwarded to the SDK, and both the close button and system back select the Location
 * tab.
 */
package com.prisalin.digitalsign.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import bindingadapter.showLoading
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.design_system.ButtonProgress
import com.prisalin.digitalsign.R
import com.prisalin.digitalsign.Tab
import com.prisalin.digitalsign.databinding.FragmentOnboardingDigitalSignBinding
import com.prisalin.mini_domain.model.Resource
import priceformat.placeCommaPriceFormat
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import paymentsdk.PaymentSdk
import com.prisalin.digitalsign.ui.onboarding.FragmentOnBoardingDigitalSignArgs

class FragmentOnBoardingDigitalSign :
    FragmentBase(R.layout.fragment_onboarding_digital_sign) {

    private val args: FragmentOnBoardingDigitalSignArgs by navArgs()

    private val viewModel: ViewModelOnBoardingDigitalSign by viewModel()

    /**
     * Resolved from Koin on first access; the synchronized lazy mode lets only one thread run the
     * initializer.
     */
    private val paymentSdk by inject<PaymentSdk>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Assigned anew in setupViews each time the view is created, so it must not be read before
     * setupViews runs.
     */
    private var adapter: AdapterOnBoardingDigitalSign by autoCleared()

    private val binding by viewBinding(FragmentOnboardingDigitalSignBinding::bind)

    private fun setupViews() {
        with(binding) {
            adapter = AdapterOnBoardingDigitalSign()
            viewPager.adapter = adapter
            adapter.submitList(args.data.walkThrough)

            indicatorOnBoarding.setViewPager2(viewPager)

            // The amount is turned into a string first, then formatted with comma separators for
            // the current context.
            viewOnBoardingSignInfo.textViewAmount.text =
                args.data.registrationAmount.toString().placeCommaPriceFormat(requireContext())

            viewOnBoardingSignInfo.buttonPay.setOnClickListener {
                onPayClicked(it, viewOnBoardingSignInfo.buttonPay)
            }
            buttonClose.setOnClickListener { onBackClicked(it) }
        }
    }

    private fun onPayClicked(view: View, buttonPay: ButtonProgress) {
        // The loading state stays on until the payment-state collector sees SUCCESS or ERROR, so
        // any other status leaves the button spinning.
        buttonPay.showLoading(true)

        // Sends the device's ANDROID_ID together with the registration amount from the arguments.
        viewModel.initPayment(
            Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID),
            args.data.registrationAmount
        )
    }

    private fun onBackClicked(view: View) {
        viewModel.postSelectTab(Tab.Location, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so the callback is removed with the view. Because it is
        // created enabled, it replaces the default back handling with a switch to the Location
        // tab.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.postSelectTab(Tab.Location, true)
            }
        })

        setupViews()

        viewModel.let { vm ->
            lifecycleScope.launch {
                // Collection starts each time the fragment reaches STARTED and is cancelled when
                // it drops below that state.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    vm.observePaymentState().collect {
                        if (it.status == Resource.Status.SUCCESS || it.status == Resource.Status.ERROR) {
                            binding.viewOnBoardingSignInfo.buttonPay.showLoading(false)
                        }
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // getContentIfNotHandled yields data only the first time, so restarting
                    // collection does not launch the SDK again for an old event. On success, the
                    // callback logs, navigates back and then sets a fragment result.
                    vm.observePaymentEvents().collect { event ->
                        event.getContentIfNotHandled()?.let { data ->
                            paymentSdk.startSdkPayment(
                                ticket = data.ticket,
                                fallBackUrl = data.fallbackUrl,
                                fragment = this@FragmentOnBoardingDigitalSign,
                                onFailureListener = { ticketError, sdkError ->
                                    when (ticketError.code) {
                                        -2 -> {
                                            // A ticket error code of -2 navigates to transactions
                                            // with false. Any other code only logs the
                                            // unsuccessful event and stays on this screen.
                                            vm.navigateToTransactions(false)
                                        }
                                        else -> {
                                            vm.logUnsuccessEvents()
                                        }
                                    }
                                },
                                onSuccessListener = {
                                    vm.logSuccessEvents()
                                    vm.navigateBack()
                                    setFragmentResult(
                                        RESULT_KEY_MAIN_FRAGMENT,
                                        bundleOf("isSuccess" to true)
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The SDK receives every activity result after the base class, so it can complete flows it
        // started from this fragment.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * On a successful payment, a result is posted under this key with "isSuccess" set to true.
         */
        const val RESULT_KEY_MAIN_FRAGMENT = "FRAGMENT_MAIN_DIGITAL_SIGN"
    }
}
