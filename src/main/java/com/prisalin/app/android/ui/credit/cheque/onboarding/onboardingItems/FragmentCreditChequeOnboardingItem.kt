/*
 * Shows one page of the cheque onboarding guide, taking its page model from the fragment arguments
 * and passing it to a Koin-provided ChequeGuidePresenter. After the view is inflated and
 * data-bound, onViewCreated reads the page's main section and sets up only the lists (examples,
 * warnings, data table, options) whose data is present. Table rows can be copied, with a snack bar
 * confirming the copy. Option checks go to the presenter and are reported, together with the
 * presenter's checked state, through SessionStore; the same event is also sent on every resume.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingItemExamples.AdapterCreditChequeOnboardingExamples
import com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingItemOption.AdapterCreditChequeOnboardingOptions
import com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingItemTable.AdapterCreditChequeOnboardingTable
import com.prisalin.app.android.ui.credit.cheque.onboarding.onboardingItems.chequeOnboardingWarnings.AdapterCreditChequeOnboardingWarnings
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSnackBar
import com.prisalin.navigation.model.credit.NavModelChequeGuidePage

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import store.SessionStore
import recyclerview.addDivider
import chequeguide.ChequeGuidePresenter
import app.common.util.extension.copyToClipboard
import databinding.FragmentCreditChequeOnboardingItemBinding
import decoration.SpaceItemDecoration

class FragmentCreditChequeOnboardingItem : FragmentBase() {
    /**
     * Each adapter below is lateinit and is assigned only when its section exists, so any new use
     * of it must follow the same null checks as onViewCreated.
     */
    private lateinit var binding: FragmentCreditChequeOnboardingItemBinding
    private lateinit var adapterExamples: AdapterCreditChequeOnboardingExamples
    private lateinit var adapterWarnings: AdapterCreditChequeOnboardingWarnings
    private lateinit var adapterOptions: AdapterCreditChequeOnboardingOptions
    private lateinit var adapterTable: AdapterCreditChequeOnboardingTable
    /**
     * The argument is forced with !!, so this fragment must be created with an
     * "ARG_CREDIT_CHEQUE_ON_BOARDING" parcelable; the lazy lookup throws on first access if it is
     * missing.
     */
    private val viewModel: ChequeGuidePresenter by viewModel {
        parametersOf(arguments?.getParcelable<NavModelChequeGuidePage>("ARG_CREDIT_CHEQUE_ON_BOARDING")!!)
    }
    private val analyticsTracker: SessionStore by inject()


    private fun setUpTableRecyclerView() {
        binding.recyclerviewCreditChequeOnboardingTable.addDivider(R.color.steel_100, dividerHeight = 8)
        adapterTable = AdapterCreditChequeOnboardingTable().apply {
            // The listener gets the string from a tapped row, copies it, then confirms with a
            // snack bar.
            setCopyListener { s ->
                copyToClipboard(requireContext(), s)
                showSnackBar(getString(R.string.copied_to_clipboard), -1)
            }
        }
        binding.recyclerviewCreditChequeOnboardingTable.adapter = adapterTable
    }

    private fun setUpWarningsRecyclerView(size: Int) {
        adapterWarnings = AdapterCreditChequeOnboardingWarnings()
        binding.recyclerviewCreditChequeOnboardingWarnings.adapter = adapterWarnings
        binding.recyclerviewCreditChequeOnboardingWarnings.addDivider(R.color.blue_100, dividerHeight = 8)
        // Adds spacing on top of the divider, built from the warnings count that onViewCreated
        // passes in.
        binding.recyclerviewCreditChequeOnboardingWarnings.addItemDecoration(
            SpaceItemDecoration(12, size)
        )


    }

    private fun setUpExamplesRecyclerView() {
        adapterExamples = AdapterCreditChequeOnboardingExamples()
        binding.recyclerviewCreditChequeOnboardingExamples.adapter = adapterExamples
    }

    private fun setUpOptionsRecyclerView() {
        adapterOptions = AdapterCreditChequeOnboardingOptions().apply {
            // Reports the presenter's state after the selection is made, with a null value sent as
            // false.
            setCheckedListener {
                viewModel.selectOption(it)
                analyticsTracker.trackEvent(
                    "CREDIT_CHEQUE_ONBOARDING_OPTION_CHECKED",
                    viewModel.optionChecked().value ?: false
                )
            }
        }
        binding.recyclerviewCreditChequeOnboardingOptions.adapter = adapterOptions
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentCreditChequeOnboardingItemBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to this page logs the current checked state again,
        // defaulting to false.
        analyticsTracker.trackEvent(
            "CREDIT_CHEQUE_ONBOARDING_OPTION_CHECKED",
            viewModel.optionChecked().value ?: false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing section leaves its list without an adapter; table and options are checked
        // separately, so either can appear without the other.
        val main = viewModel.guidePage().main
        if (main.items != null) {
            setUpExamplesRecyclerView()
        }
        if (main.warnings != null) {
            setUpWarningsRecyclerView(main.warnings!!.size)
        }
        if (main.dataTable != null && main.dataTable?.items != null) {
            setUpTableRecyclerView()
        }
        if (main.dataTable != null && main.dataTable?.options != null) {
            setUpOptionsRecyclerView()
        }
        // Bound to the view lifecycle so the observer is removed in onDestroyView and is not added
        // twice when the view is recreated.
        viewModel.optionChecked().observe(viewLifecycleOwner) {
            onOptionChecked(it)
        }

    }

    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }
    private fun onOptionChecked(it: Boolean?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
