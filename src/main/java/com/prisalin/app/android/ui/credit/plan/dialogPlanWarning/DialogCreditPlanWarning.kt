/*
 * Dialog fragment that inflates a data-binding layout and gives it the Koin-provided view model
 * plus the title and message from its navigation arguments. getBaseViewModel hands that same view
 * model to the base dialog class.
 */
package com.prisalin.app.android.ui.credit.plan.dialogPlanWarning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseDialogFragment
import vs.DialogCreditPlanWarningBinding
import com.prisalin.app.android.ui.credit.plan.dialogPlanWarning.DialogCreditPlanWarningArgs
import zl.DialogCreditPlanWarningViewModel

class DialogCreditPlanWarning: BaseDialogFragment() {
    private lateinit var binding: DialogCreditPlanWarningBinding
    private val args by navArgs<DialogCreditPlanWarningArgs>()
    private val viewModel by viewModel<DialogCreditPlanWarningViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        binding = DialogCreditPlanWarningBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.message = args.message
        binding.title = args.title
        // Binding to the view lifecycle lets observable bindings stop updating once the dialog's
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun getBaseViewModel(): ViewModelBase? {
        return viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
