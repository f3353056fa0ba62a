/*
 * Shows a warning dialog during OTP credit scoring and fills its header, description and title
 * views from the warning passed in the navigation arguments. The view model is resolved through
 * Koin, but its instance is stored in the back stack entry of the OTP scoring navigation graph
 * instead of in this fragment. onCreateView creates the binding and hands it the view model, and
 * onViewCreated then reads the arguments into that binding.
 */
package com.prisalin.app.android.ui.credit.scoring.otp.warning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.credit.scoring.otp.warning.DialogCreditStepScoringWarningArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.scoring.otp.ViewModelOtpCreditStepScoring
import com.prisalin.common.base.ViewModelBase
import databinding.DialogCreditStepScoringWarningBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import com.prisalin.common.base.BaseDialogFragment
import extensions.setErrorText

class DialogCreditStepScoringWarning : BaseDialogFragment() {

    lateinit var binding: DialogCreditStepScoringWarningBinding
    private val navArgs by navArgs<DialogCreditStepScoringWarningArgs>()
    /**
     * This is lazy because findNavController only works once the fragment is attached.
     * getBackStackEntry throws IllegalArgumentException if the OTP scoring graph is not on the
     * back stack, so this dialog must be opened from inside that graph.
     */
    private val navGraphEntry by lazy {
        findNavController().getBackStackEntry(R.id.nav_graph_credit_step_scoring_otp)
    }

    // View model shared with the other screens of the OTP scoring navigation graph
    @OptIn(KoinInternalApi::class)
    private val viewModel: ViewModelOtpCreditStepScoring by lazy(LazyThreadSafetyMode.NONE) {
        // Both the view model store and the Koin owner come from this producer, so the instance
        // lives as long as the graph entry rather than this dialog.
        val ownerProducer: () -> ViewModelStoreOwner = { navGraphEntry }
        val scope = getKoinScope()
        createViewModelLazy(
            ViewModelOtpCreditStepScoring::class,
            { ownerProducer().viewModelStore },
            {
                getViewModelFactory(
                    { ViewModelOwner.from(ownerProducer()) },
                    ViewModelOtpCreditStepScoring::class,
                    null,
                    null,
                    null,
                    scope
                )
            }
        ).value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCreditStepScoringWarningBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        initBaseDialog(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is assigned in onCreateView, which runs before this method.
        val textViewCodeError = binding.textViewCodeError
        textViewCodeError.setErrorText(navArgs.warning.header)
        val textViewErrorCodeGuide = binding.textViewErrorCodeGuide
        textViewErrorCodeGuide.setErrorText(navArgs.warning.description)
        val textViewTitle = binding.textViewTitle
        textViewTitle.setErrorText(navArgs.warning.title)
    }

    /**
     * Gives the base class the same graph-scoped instance that the layout is bound to.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
