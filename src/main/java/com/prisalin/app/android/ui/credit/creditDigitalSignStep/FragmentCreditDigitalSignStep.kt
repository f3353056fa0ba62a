/*
 * Shows a credit digital-sign step screen whose content, loading overlay and primary button state
 * all come from a view model built with this screen's navigation arguments. When the view is
 * created, the fragment starts four lifecycle-bound collectors and wires the button. Each resume
 * asks the view model to fetch the state again, and a click hands the action to the view model.
 * Several collectors write the button's enabled and loading state, so whichever flow emitted last
 * decides what the user sees.
 */
package com.prisalin.app.android.ui.credit.creditDigitalSignStep

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.credit.creditDigitalSignStep.FragmentCreditDigitalSignStepArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import com.prisalin.databinding.FragmentCreditDigitalSignStepBinding
import com.prisalin.imageloader.LoadWithGlide
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCreditDigitalSignStep : FragmentBase(R.layout.fragment_credit_digital_sign_step) {

    private val navArgs by navArgs<FragmentCreditDigitalSignStepArgs>()
    private val binding by viewBinding(FragmentCreditDigitalSignStepBinding::bind)
    /**
     * The navigation arguments are passed as a Koin parameter, so the view model is created with
     * them on first access.
     */
    private val viewModel by viewModel<ViewModelCreditDigitalSignStep> { parametersOf(navArgs) }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts on return, so
            // views are never updated while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.creditDigitalSignStateLoading.collect { loading ->
                    binding.groupPageLoading.isVisible = loading
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.creditDigitalSignState.collect { response ->
                    response?.data?.let { state ->
                        setToolbarTitle(state.pageTitle)
                        binding.textViewAccountStateTitle.text = state.title
                        binding.textViewAccountStateTitle.isVisible = state.title.isNotEmpty()
                        binding.textViewAccountStateDesc.text = state.message
                        binding.button.setText(state.buttonLabel)
                        // Every new state resets the button to enabled and not loading, overriding
                        // the profile flows until they emit again.
                        binding.button.isEnabled = true
                        binding.button.setLoading(false)
                        binding.textViewAccountStateDesc.isVisible = state.message.isNotEmpty()
                        LoadWithGlide.loadImage(binding.imageView, state.imageId)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userProfileNotLoading.collect { enable ->
                    binding.button.isEnabled = enable
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userProfileLoading.collect { loading ->
                    binding.button.setLoading(loading)
                }
            }
        }
    }

    private fun setToolbarTitle(title: String) {
        // The toolbar is only shown when a page title is provided
        binding.toolbar.isVisible = title.isNotEmpty()
        // The toolbar is configured even when the title is empty, so it is ready if a later state
        // brings a title.
        setupToolbar(toolbar = binding.toolbar.findViewById<Toolbar>(R.id.toolbar_2),
            title = title,
            navigationIcon = R.drawable.arrow_back)
    }

    private fun setupClickListeners() {
        binding.button.setOnClickListener {
            onPrimaryButtonClick(it)
        }
    }

    private fun onPrimaryButtonClick(view: View) {
        viewModel.onDigitalSignFeatureClicked()
    }

    /**
     * Hands this screen's view model to the base fragment.
     */
    override fun getViewModelBase(): ViewModelBase = viewModel

    override fun onResume() {
        super.onResume()
        // Fetching here rather than once at creation refreshes the state each time the screen
        // returns to the foreground.
        viewModel.fetchCreditDigitalSignState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupClickListeners()
    }
}
