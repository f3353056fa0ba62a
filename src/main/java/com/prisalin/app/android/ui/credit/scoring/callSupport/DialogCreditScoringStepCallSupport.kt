/*
 * Shows a dialog whose title and description come from the `info` navigation argument, bound to
 * the OTP scoring view model shared across the scoring nav graph. `onCreateView` must run before
 * `onViewCreated`, because it creates the binding that the text setup in `onViewCreated` relies
 * on.
 */
package com.prisalin.app.android.ui.credit.scoring.callSupport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.scoring.otp.ViewModelOtpCreditStepScoring
import com.prisalin.common.base.ViewModelBase
import databinding.DialogCreditScoringStepCallSupportBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.app.android.ui.credit.scoring.callSupport.DialogCreditScoringStepCallSupportArgs
import com.prisalin.common.navigation.sharedGraphViewModel
import com.prisalin.traffic_infringement.util.bindText

class DialogCreditScoringStepCallSupport : BaseDialogFragment() {

    /**
     * Assigned only in `onCreateView`, so touching it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var binding: DialogCreditScoringStepCallSupportBinding

    private val navArgs by navArgs<DialogCreditScoringStepCallSupportArgs>()

    // Shared with the other OTP scoring steps through the nav graph's back stack entry
    private val otpViewModel: ViewModelOtpCreditStepScoring by sharedGraphViewModel(
        R.id.nav_graph_credit_step_scoring_otp
    )

    /**
     * Hands the shared view model to the base dialog class.
     */
    override fun getViewModel(): ViewModelBase? {
        return otpViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the returned root to the fragment framework.
        binding = DialogCreditScoringStepCallSupportBinding.inflate(inflater, container, false)
        binding.viewModel = otpViewModel
        binding.info = navArgs.info
        // Lets the layout's observable bindings follow the view lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the same `info` object already given to the layout as `binding.info`.
        binding.textViewTitle.bindText(navArgs.info.title)
        binding.textViewConfirmNationalCodeDescription.bindText(navArgs.info.description)
    }
}
