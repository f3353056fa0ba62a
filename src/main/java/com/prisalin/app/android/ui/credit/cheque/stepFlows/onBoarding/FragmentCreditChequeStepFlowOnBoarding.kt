/*
 * Shows a credit cheque onboarding screen: the fragment reads a credit id from its navigation
 * arguments, passes it to a Koin-created view model, and renders that view model's onboarding
 * state. Only a resource with SUCCESS status and non-null data fills in the image, title, message
 * and primary button label, and wires both buttons to navigate back; any other value leaves the
 * views unchanged.
 */
package com.prisalin.app.android.ui.credit.cheque.stepFlows.onBoarding

import args.FragmentTransactionsDetailArgs
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import com.prisalin.databinding.FragmentCreditChequeStepFlowOnboardingBinding
import com.prisalin.imageloader.LoadWithGlide
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCreditChequeStepFlowOnBoarding :
    FragmentBase(R.layout.fragment_credit_cheque_step_flow_onboarding) {

    private val binding by viewBinding(FragmentCreditChequeStepFlowOnboardingBinding::bind)
    private val navArgs by navArgs<FragmentTransactionsDetailArgs>()
    /**
     * The credit id is given as a Koin parameter, so navArgs is read only when the view model is
     * first accessed, and the arguments bundle must be set by then.
     */
    private val viewModel by viewModel<ViewModelCreditChequeOnBoarding> {
        parametersOf(navArgs.creditId)
    }

    override val baseViewModel: ViewModelBase
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeOnboarding()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeOnboarding() {
        // Collects the onboarding state only while the fragment is at least started
        lifecycleScope.launch {
            // The block is cancelled when the fragment stops and starts again on each return to
            // STARTED, so the views and click listeners are set once more for each value collected
            // after that.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.onBoardingState.collect {
                    it?.let { data ->
                        data.data?.let {
                            if (data.status == Resource.Status.SUCCESS) {
                                LoadWithGlide.loadImage(binding.imageView , it.imageId)
                                binding.titleTextView.text = it.title
                                binding.messageTextView.text = it.message
                                binding.primaryButton.run {
                                    // The primary button is enabled only here, after a successful
                                    // result that has content.
                                    isEnabled = true
                                    text = it.buttonLabel
                                    setOnClickListener {
                                        viewModel.navigateBack()
                                    }
                                }
                                binding.secondaryButton.setOnClickListener {
                                    viewModel.navigateBack()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
