/*
 * Runs the login start screen: an onboarding pager with dot indicators, a phone number field, a
 * referral link and a Continue button, all driven by a view model shared across the login
 * navigation graph. onViewCreated resets the views, starts the flow collectors, fills the pager
 * and then wires the clicks. Screen state (phone number, Continue enabled, loading, referral text)
 * comes only from the shared flows. Tapping the field or the referral link opens bottom sheets.
 * Continue asks the view model to send an SMS, and a non-null navigation emission moves to the
 * confirm-code screen.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prisalin.login.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import core.common.ui.util.showKeyboard
import com.prisalin.common.extensions.LinkTextHelper
import utils.DeviceInfoHelper
import com.prisalin.common.utils.PhoneNumber
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.login.R
import com.prisalin.login.databinding.FragmentLoginOnboardingBinding
import com.prisalin.login.ui.phoneinput.FragmentPhoneInputBottomSheet
import com.prisalin.login.ui.referral.FragmentReferralBottomSheet
import com.prisalin.login.ui.referral.FragmentReferralSuccessfulBottomSheet
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import com.prisalin.navigation.model.login.NavModelConfirmCode
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class FragmentLoginOnBoarding : FragmentBase(R.layout.fragment_login_onboarding) {

    private val binding by viewBinding { FragmentLoginOnboardingBinding.bind(it) }

    /**
     * Lazy because the back stack entry can only be looked up once the fragment is in the nav
     * host; getBackStackEntry throws IllegalArgumentException if the login graph is not on the
     * back stack.
     */
    private val navGraphEntry by lazy {
        findNavController().getBackStackEntry(R.id.nav_graph_login)
    }

    /**
     * A new adapter is assigned in initViewPager each time the view is created, so it never
     * outlives one view.
     */
    private var onBoardingAdapter: LoginOnBoardingAdapter by autoCleared()

    // Shared with the other login screens: stored in the login graph's back stack entry, built by Koin.
    private val sharedViewModel: ViewModelLoginShared by lazy(LazyThreadSafetyMode.NONE) {
        // The store owner is the graph's entry, so the instance lives as long as the login graph
        // stays on the back stack, not as long as this fragment.
        val ownerProducer: () -> ViewModelStoreOwner = { navGraphEntry }
        val scope = getKoinScope()
        viewModels<ViewModelLoginShared>(ownerProducer) {
            // The same producer feeds both the store lookup and Koin's factory, so both refer to
            // the graph entry; the fragment's Koin scope resolves the view model's dependencies.
            getViewModelFactory({ ViewModelOwner.from(ownerProducer()) }, ViewModelLoginShared::class, null, null, null, scope)
        }.value
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
        initViewPager()
        setClickListeners()
    }

    /**
     * Hands the shared instance to FragmentBase, so any base-class handling acts on the same view
     * model the other login screens use.
     */
    override fun getViewModel(): ViewModelBase = sharedViewModel

    private fun setLoadingState(isLoading: Boolean) {
        binding.buttonLoginContinue.setLoading(isLoading)
    }

    private fun showReferral(referral: String) {
        setReferralText(referral)
    }

    /**
     * Null emissions are ignored, so only a real confirm-code model triggers navigation.
     */
    private fun onConfirmCode(sendSms: NavModelConfirmCode?) {
        sendSms?.let {
            sharedViewModel.navigateDirections(FragmentLoginOnBoardingDirections.actionToConfirmCode(it))
        }
    }

    private fun initObservers() = with(viewLifecycleOwner) {
        // collect only returns when its flow completes, so each flow gets its own coroutine;
        // repeatOnLifecycle cancels them on stop and re-collects from the start on every start.
        // They run on the view's lifecycle and end with it, so each view made has one collector.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.phoneNumber.collect {
                    setPhoneNumber(it)
                }
            }

        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.nextEnabled.collect {
                    setContinueEnabled(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.referralCode.collect {
                    // A null code leaves the current referral text as it is rather than clearing
                    // it.
                    if (it != null)
                        showReferral(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.referralValid.collect {
                    // Only true opens the success sheet; false does nothing.
                    showReferralSuccessSheet(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.navigation.collect {
                    onConfirmCode(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                sharedViewModel.loading.collect {
                    setLoadingState(it)
                }
            }
        }

    }

    private fun initViewPager() {

        binding.viewPagerLoginOnBoarding.let { viewPager ->
            onBoardingAdapter = LoginOnBoardingAdapter(viewPager.resources)
            // The dots indicator is attached after the adapter is set, so it sees the real page
            // count.
            viewPager.adapter = onBoardingAdapter
            binding.dotsIndicatorLoginOnBoarding.setViewPager2(viewPager)
        }
    }

    private fun initViews() {

        // Clears any loading spinner before the loading flow's first value arrives.
        binding.buttonLoginContinue.setLoading(false)
        binding.textInputLayoutLoginPhoneNum.isErrorEnabled = false
        binding.editTextLoginPhoneNum.showKeyboard()
    }

    private fun setClickListeners() {

        binding.editTextLoginPhoneNum.setOnClickListener {
            showPhoneInputSheet()
        }
        binding.textViewLoginTac.setOnClickListener {
            sharedViewModel.onTacClicked()
        }

        binding.loginReferral.setOnClickListener {
            showReferralSheet()
        }

        binding.buttonLoginContinue.setOnClickListener {
            submitPhoneNumber()
        }

    }

    /**
     * Uses the view model's current phone number at tap time, not the field's text, normalized by
     * PhoneNumber and sent with the device details built from the context.
     */
    private fun submitPhoneNumber() {
        val context = requireContext()
        sharedViewModel.sendSmsToUser(
            device = DeviceInfoHelper.getDevice(context),
            cellNumber = PhoneNumber(sharedViewModel.phoneNumber.value.toString()).normalize()
        )
    }

    private fun setPhoneNumber(phoneNumber: String?) {
        binding.editTextLoginPhoneNum.setText(phoneNumber)
    }

    private fun setReferralText(text: String) {
        // The pair holds the referral text and the link label from resources; LinkTextHelper
        // styles the label with the highlight colour.
        val referralText = Pair(text, getString(R.string.login_referral_link))
        LinkTextHelper.setLinkText(
            textView = binding.loginReferral,
            linkText = referralText,
            highlightColor = R.color.login_referral_highlight
        )

    }

    private fun showPhoneInputSheet() {

        // Shown on the parent fragment manager under the sheet's TAG, so it is managed alongside
        // this fragment rather than as its child.
        FragmentPhoneInputBottomSheet.newInstance()
            .show(parentFragmentManager, FragmentPhoneInputBottomSheet.TAG)
    }

    private fun showReferralSheet() {
        FragmentReferralBottomSheet.newInstance()
            .show(parentFragmentManager, FragmentReferralBottomSheet.TAG)
    }

    private fun showReferralSuccessSheet(show: Boolean) {
        if (show) {
            // Each true emission creates a new sheet instance; nothing here checks whether one is
            // already showing.
            FragmentReferralSuccessfulBottomSheet.newInstance()
                .show(parentFragmentManager, FragmentReferralSuccessfulBottomSheet.getTag())
        }
    }


    private fun setContinueEnabled(isEnabled : Boolean){
        // The Continue button's enabled state is set only from the nextEnabled flow.
        binding.buttonLoginContinue.setEnabled(isEnabled)
    }


}
