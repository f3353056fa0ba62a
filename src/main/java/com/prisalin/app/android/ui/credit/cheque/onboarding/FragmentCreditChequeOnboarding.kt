/*
 * Shows a cheque onboarding guide as a ViewPager2 whose pages are built from the view model's
 * guide data. The pager and the view model's pageIndex feed each other: a selected page is written
 * to pageIndex, and a new pageIndex moves the pager only when it differs from the current item,
 * which stops a loop. A session-store event turns the next step on or off when an option is
 * checked. A fragment result from the upload screen sends the pager back to the first page.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.prisalin.app.android.ui.credit.cheque.onboarding.FragmentCreditChequeOnboardingArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.observeResults
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import databinding.ChequeOnboardingBinding
import mapper.toChequeOnboarding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pager.OnboardingPagerAdapter
import store.SessionStore

class FragmentCreditChequeOnboarding : FragmentBase() {
    private lateinit var adapter: OnboardingPagerAdapter

    /**
     * The view model gets the navigation params, so the arguments must be present the first time
     * viewModel is read, which happens in onCreateView.
     */
    private val viewModel by viewModel<ViewModelCreditChequeOnboarding> {
        parametersOf(navArgs.params)
    }
    private val navArgs by navArgs<FragmentCreditChequeOnboardingArgs>()
    private val dependency by inject<SessionStore>()
    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: ChequeOnboardingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChequeOnboardingBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Consume the option-checked result, then clear it so it is handled only once
        dependency.event.asFlow().observeResults(this) {
            if (it.id == "CREDIT_CHEQUE_ONBOARDING_OPTION_CHECKED") {
                // Data that is not a Boolean is ignored, but the event is still cleared below.
                if (it.data is Boolean) {
                    viewModel.setNextEnabled(it.data as Boolean)
                }
                dependency.clearEvent("CREDIT_CHEQUE_ONBOARDING_OPTION_CHECKED")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setFragmentResultListener("FragmentUploadChequeResult"){ requestKey, result ->
            if (result.getBoolean("toFirstPosition")){
                viewModel.setPageIndex(0)
            }
        }
        setupToolbar(binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar), title = getString(R.string.upload_cheque_toolbar_title), titleColor = -1, navigationIcon = R.drawable.arrow_back)
        viewModel.guides.observe(viewLifecycleOwner) { resource ->
            resource.data?.let { guide ->
                showGuide(guide)
                // Once guide data arrives, the guide title replaces the title set by setupToolbar.
                binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar).title = guide.title
            }
        }

        viewModel.pageIndex.observe(viewLifecycleOwner) { position ->
            if (position != binding.viewPager.currentItem) {
                binding.viewPager.setCurrentItem(position)
            }
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each page change is written back, so pageIndex matches the shown page.
                viewModel.setPageIndex(position)
            }
        })
    }

    private fun showGuide(it: ResponseChequeGuideDomain) {
        // Swiping is turned off, so pages change only through setPageIndex.
        binding.viewPager.isUserInputEnabled = false
        // Each new guide value replaces the pager's adapter with a fresh one.
        adapter = OnboardingPagerAdapter(this, it.toChequeOnboarding().items)
        binding.viewPager.adapter = adapter

    }

    override fun getViewModelBase(): ViewModelBase? = viewModel
}
