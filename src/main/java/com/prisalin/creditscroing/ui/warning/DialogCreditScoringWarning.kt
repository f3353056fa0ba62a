/*
 * Shows a warning dialog that cannot be cancelled, filling its header, description and title from
 * the navigation argument info. It shares the view model scoped to the credit scoring graph's back
 * stack entry. Unlike the support dialog, info is not handed to the layout, so onViewCreated is
 * the only place these arguments reach the views.
 */
package com.prisalin.creditscroing.ui.warning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.ui.otp.ViewModelOtpCreditScoring
import fs.NavGraphIds
import gs.DialogCreditScoringWarningBinding
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.traffic_infringement.util.bindText
import com.prisalin.creditscroing.ui.warning.DialogCreditScoringWarningArgs

class DialogCreditScoringWarning : BaseDialogFragment() {

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private val navArgs by navArgs<DialogCreditScoringWarningArgs>()
    /**
     * Resolved lazily; throws if the credit scoring graph entry is absent from the back stack.
     */
    private val navGraphEntry by lazy { findNavController().getBackStackEntry(NavGraphIds.creditScoringGraph) }
    // The view model is shared across the credit scoring navigation graph
    private val viewModel: ViewModelOtpCreditScoring by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ViewModelOtpCreditScoring>(owner = { ViewModelOwner.from(navGraphEntry) }) }
    /**
     * Assigned in onCreateView; any earlier read throws.
     */
    lateinit var binding: DialogCreditScoringWarningBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogCreditScoringWarningBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DialogCreditScoringWarning.viewModel
        }
        // Back presses and outside taps no longer dismiss the dialog, so it closes only when code
        // dismisses it explicitly.
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three info fields each go to their own text view.
        binding.textViewCodeError.bindText(navArgs.info.header)
        binding.textViewErrorCodeGuide.bindText(navArgs.info.description)
        binding.textViewTitle.bindText(navArgs.info.title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
