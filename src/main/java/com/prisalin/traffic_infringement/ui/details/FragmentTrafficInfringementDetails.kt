/*
 * Shows the fines recorded for one vehicle plate. The view model is built from the navigation
 * arguments and emits Resource states, which this fragment collects while it is started: a success
 * fills the plate fields and the list adapter, and an error shows the empty view. Two flags set
 * during collection, pendingFlag and openedFromIpg, decide where back navigation goes, either to
 * transactions carrying pendingFlag or to the dashboard. A reload can come from the empty view's
 * button or from a "retry" fragment result, and pay clicks on list rows go back to the view model.
 */
package com.prisalin.traffic_infringement.ui.details

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.prisalin.app.android.view.empty.retry.bindImage
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hide
import com.prisalin.common.extension.show
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.trafficInfringement.FineDomain
import com.prisalin.traffic_infringement.R
import com.prisalin.traffic_infringement.databinding.FragmentTrafficInfringementDetailsBinding
import com.prisalin.traffic_infringement.util.bindText
import com.prisalin.traffic_infringement.ui.details.FragmentTrafficInfringementDetailsArgs
import com.prisalin.traffic_infringement.ui.details.FragmentTrafficInfringementDetailsDirections
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentTrafficInfringementDetails :
    FragmentBase(R.layout.fragment_traffic_infringement_details) {

    private val navArgs by navArgs<FragmentTrafficInfringementDetailsArgs>()
    /**
     * The whole navArgs object is handed to the view model as a Koin parameter, so the inquiry
     * being shown is fixed when the view model is created.
     */
    private val viewModel by viewModel<ViewModelTrafficInfringementDetails> {
        parametersOf(navArgs)
    }
    /**
     * Assigned in onCreate and attached to the RecyclerView each time a success state arrives.
     */
    private var adapter by autoCleared<AdapterTrafficInfringementDetail>()
    private val binding by viewBinding(FragmentTrafficInfringementDetailsBinding::bind)
    /**
     * Set to true on an error and to false on a success, then passed to the transactions screen on
     * back navigation.
     */
    private var pendingFlag: Boolean = false
    /**
     * True after an error or after a non-empty list of fines, and false after an empty success. It
     * starts false, so going back before any result arrives leads to the dashboard.
     */
    private var openedFromIpg = false

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    private fun handleBackPress() {
        if (openedFromIpg) {
            findNavController().navigate(
                FragmentTrafficInfringementDetailsDirections.toTransactions(
                    pendingFlag
                )
            )
        } else {
            navigateToDashboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed with the view and added again
        // when a new view is created.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )

        setupToolbar(
            toolbar = binding.layoutToolbar.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.traffic_infringement_details_title),
            navigationIcon = R.drawable.ic_back,
            onNavigationClick = { handleBackPress() },
        )

        // Only a bundle whose "retry" boolean is true triggers a reload. A missing key reads as
        // false and is ignored.
        setFragmentResultListener("retry") { _, bundle ->
            if (bundle.getBoolean("retry")) viewModel.getInfringements()
        }

        observeTrafficFines()
    }

    private fun observeTrafficFines() {
        lifecycleScope.launch {
            // Collection is cancelled when the fragment stops and restarts from the current state
            // each time it is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { resource ->
                    // shown for every emission, hidden again once a result arrives
                    binding.progressBar.show()

                    // Any other status leaves the progress bar visible. So does a success with
                    // null data, or an error with a null error.
                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let { data ->
                            pendingFlag = false

                            binding.progressBar.hide()
                            binding.textViewHint.bindText(navArgs.inquiry.config.inquiryInfoDescription?.note)
                            // plateNo needs at least 9 characters, or substring throws. For
                            // "ABCDEFGHI" the fields show "AB", "EFG" and "HI", so the characters
                            // at indexes 2 and 3 are never shown.
                            binding.textViewPlate1.text = data.plateNo.substring(0, 2)
                            binding.textViewPlateTitle.text = data.plateDetail?.title
                            binding.textViewPlate2.text = data.plateNo.substring(4, 7)
                            binding.textViewPlate3.text = data.plateNo.substring(7, 9)

                            // When there are no fines, the no-fines message appears with a retry
                            // button, and back navigation goes to the dashboard.
                            if (data.fines.isEmpty()) {
                                openedFromIpg = false
                                showEmptyView(
                                    errorText = R.string.traffic_infringement_no_fines,
                                    buttonText = R.string.retry
                                )
                            } else {
                                openedFromIpg = true
                                hideEmptyView()
                            }

                            // An empty list is submitted too, which clears rows left over from an
                            // earlier result.
                            adapter.also { binding.recyclerView.adapter = it }.submitList(data.fines)
                        }
                    }

                    if (resource.status == Resource.Status.ERROR) {
                        resource.error?.let { error ->
                            pendingFlag = true
                            openedFromIpg = true

                            binding.progressBar.hide()
                            // If the error message is null or empty, the default error text is
                            // shown instead.
                            showEmptyView(
                                error = error.message
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the main traffic infringement screen with hasOpenFromIpg set to false, popping back to
     * traffic_fine_nav while keeping that destination on the stack.
     */
    private fun navigateToDashboard() {
        findNavController().navigate(
            R.id.fragment_main_traffic_infringement,
            bundleOf("hasOpenFromIpg" to false),
            navOptions {
                popUpTo(R.id.traffic_fine_nav) {
                    inclusive = false
                }

            }
        )
    }

    private fun showEmptyView(
        error: String? = null,
        @androidx.annotation.StringRes errorText: Int = R.string.error_default,
        @androidx.annotation.StringRes buttonText: Int = R.string.retry,
    ) {
        with(binding.viewEmpty) {
            show()

            bindImage(
                this,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_empty_view
                )
            )

            val message = if (error.isNullOrEmpty()) getString(errorText) else error
            val btnText = getString(buttonText)

            // The button reloads when its label is R.string.retry, which every caller in this
            // fragment passes. Any other label would send the user to the dashboard.
            showRetryWithDescription(
                description = message,
                retryButtonText = btnText,
                retryTitle = getString(R.string.empty_view_title),
                onButtonClick = {
                    if (buttonText == R.string.retry) {
                        viewModel.getInfringements()
                    } else {
                        navigateToDashboard()
                    }
                }
            )
        }
    }

    private fun hideEmptyView() {
        binding.viewEmpty.hide()
    }

    override fun provideViewModel(): ViewModelBase =
        viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Row pay clicks reach viewModel.onPayClick through paymentClicked.
        adapter = AdapterTrafficInfringementDetail(::paymentClicked)
    }

    private fun paymentClicked(data: FineDomain) {
        viewModel.onPayClick(data)
    }


}
