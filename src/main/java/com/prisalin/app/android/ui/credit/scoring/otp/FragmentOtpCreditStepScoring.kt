/*
 * Hosts the OTP step of credit scoring, binding its layout to a view model that is shared across
 * the step's navigation graph and built from the navigation arguments. On view creation it picks
 * the graph destination from the fund provider code and starts the view model unless a restored
 * profile exists. It then subscribes to the view model's LiveData: navigation ids pop the back
 * stack, timer states drive the resend button, and loading and error flags drive the next button.
 * Back presses and the toolbar arrow both ask the view model for a cancel dialog.
 */
package com.prisalin.app.android.ui.credit.scoring.otp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import android.content.res.ColorStateList
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import creditscoring.OtpButtonState
import com.prisalin.app.android.ui.credit.scoring.otp.FragmentOtpCreditStepScoringArgs
import databinding.FragmentOtpCreditStepScoringBinding
import com.prisalin.common.navigation.sharedGraphViewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.extension.hideKeyboard

class FragmentOtpCreditStepScoring : FragmentBase() {

    //region properties
    private lateinit var binding: FragmentOtpCreditStepScoringBinding

    //endregion
    private val viewModelCreditScoring: ViewModelOtpCreditStepScoring
            by sharedGraphViewModel(R.id.nav_graph_credit_step_scoring_otp) { parametersOf(args) }

    override fun getViewModel(): ViewModelBase = viewModelCreditScoring

    private val args by navArgs<FragmentOtpCreditStepScoringArgs>()

    /**
     * The callback is enabled from the start, so it consumes every back press while registered.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModelCreditScoring.showCancelDialog()
        }
    }

    //region lifeCycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        binding = FragmentOtpCreditStepScoringBinding.inflate(inflater, container, false)
        binding.viewModel = viewModelCreditScoring
        binding.tintColor = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.orange_101))
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Removing the callback before adding it again keeps repeated resumes from stacking
        // duplicate registrations on the dispatcher.
        backPressedCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The typed cell number is stored under the "CELLNUMBER" key.
        outState.putString("CELLNUMBER", binding.cellNumberValue.text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-negative fund provider code keeps the view model's existing graph id; a negative
        // one replaces it with the graph's start destination.
        viewModelCreditScoring.navGraphId =
            if (args.fundProviderCode >= 0) {
                viewModelCreditScoring.navGraphId
            } else {
                findNavController().graph.startDestination
            }
        // After recreation the view model is restarted only when no user profile can be loaded, so
        // restored state is otherwise kept.
        if (savedInstanceState == null || viewModelCreditScoring.loadUserProfile() == null) {
            viewModelCreditScoring.start()
        }
        setupToolbar(
            view.findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.title_toolbar_credit_scoring),
            titleColor = -1,
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = { viewModelCreditScoring.showCancelDialog() }
        )
        // The next button begins out of its loading state and with the state-based tint.
        binding.imageButtonNext.setLoading(false)
        val colors = ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        binding.imageButtonNext.setBackgroundTint(colors)

        viewModelCreditScoring.otpStep.observe(viewLifecycleOwner) { onResourceReceived(it) }
        viewModelCreditScoring.navigationId.observe(viewLifecycleOwner) { navigateToNextStep(it) }
        // Every emission hides the keyboard, whatever the sending value is.
        viewModelCreditScoring.sendingState.observe(viewLifecycleOwner) { hideKeyboard(view, it) }

        binding.pinViewConfirmCode.apply {
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Any edit to the code clears the shown error at once.
                        binding.pinViewConfirmCode.error = null
                        binding.textViewError.visibility = View.GONE
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
            )
        }
        viewModelCreditScoring.otpErrorVisible.observe(viewLifecycleOwner) { setProgressEnabled(it) }
        viewModelCreditScoring.loading.observe(viewLifecycleOwner) { setProgressLoading(it) }
        viewModelCreditScoring.timerState.observe(viewLifecycleOwner) { bindResendButton(it) }
    }

    //endregion
    //region privateMethods
    private fun onResourceReceived(resource: Resource<*>?) {
    }

    private fun navigateToNextStep(arg: Int) {
        // With a negative code, the back stack is popped to the start destination, which stays on
        // the stack. Otherwise it is popped inclusively to the emitted id, so with code 3 and id
        // X, X and everything above it are removed.
        findNavController().popBackStack(
            if (args.fundProviderCode < 0) {
                findNavController().graph.startDestination
            } else {
                arg
            },
            if (args.fundProviderCode >= 0) {
                true
            } else {
                false
            }
        )
    }

    private fun hideKeyboard(view: View, isSending: Boolean?) =
        view.hideKeyboard()


    private fun setProgressEnabled(state: Boolean) {
        binding.imageButtonNext.isEnabled = state
    }

    private fun setProgressLoading(state: Boolean) {
        binding.imageButtonNext.setLoading(state)
    }

    private fun bindResendButton(state: OtpButtonState?) {
        updateResendButton(binding.buttonConfirmResendSms, state)
    }

    // Without a state the button stays disabled; otherwise its label depends on whether an SMS can be resent.
    private fun updateResendButton(view: AppCompatButton, state: OtpButtonState?) {
        // Posting defers the update to the view's UI queue, so it runs after the current pass.
        view.post {
            state?.let {
                view.isEnabled = it.clickEnabled
                // When clicks are disabled, the label keeps its previous text.
                if (it.clickEnabled) {
                    view.setText(
                        if (it.resendAvailable) R.string.login_confirm_recieved_new_sms
                        else R.string.call_support_label
                    )
                }
                // The explicit Unit gives let a non-null result, so the elvis branch runs only for
                // a null state.
                Unit
            } ?: run { view.isEnabled = false }
        }
    }

//endregion
}
