/*
 * Shows a support dialog whose title and description come from the navigation argument info,
 * inflated through a generated binding that also receives the view model and the info object. The
 * view model is resolved against the credit scoring graph's back stack entry, so it is the same
 * instance that other screens scoped to that graph get. onCreateView must run before
 * onViewCreated, because the lateinit binding is assigned there.
 */
package com.prisalin.creditscroing.ui.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.ui.otp.ViewModelOtpCreditScoring
import fs.NavGraphIds
import gs.DialogCreditScoringCallSupportBinding
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.creditscroing.ui.support.DialogCreditScoringCallSupportArgs
import com.prisalin.traffic_infringement.util.bindText

class DialogCreditScoringCallSupport : BaseDialogFragment() {

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private val navArgs by navArgs<DialogCreditScoringCallSupportArgs>()
    /**
     * Lazy, so the back stack lookup runs on first use; getBackStackEntry throws if the credit
     * scoring graph is not on the back stack.
     */
    private val navGraphEntry by lazy { findNavController().getBackStackEntry(NavGraphIds.creditScoringGraph) }
    // The view model is shared across the credit scoring navigation graph
    private val viewModel: ViewModelOtpCreditScoring by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ViewModelOtpCreditScoring>(owner = { ViewModelOwner.from(navGraphEntry) }) }
    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogCreditScoringCallSupportBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogCreditScoringCallSupportBinding.inflate(inflater, container, false).apply {
            viewModel = this@DialogCreditScoringCallSupport.viewModel
            info = navArgs.info
            // The view lifecycle owner lets observable expressions in the layout update only while
            // the view exists.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after inflation, so the binding is already set.
        binding.textViewTitle.bindText(navArgs.info.title)

        binding.textViewConfirmNationalCodeDescription.bindText(navArgs.info.description)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
