/*
 * Shows a confirmation dialog in the credit scoring flow, built from the navigation argument's
 * result and a view model it shares with the rest of the credit scoring graph. The view model
 * comes from the graph's back stack entry rather than from this fragment. The binding receives the
 * view model, the result and the view lifecycle owner. After layout, the description text is
 * chosen from the result's fund provider code.
 */
package com.prisalin.creditscroing.ui.main.nationalCodeConfirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.ui.main.ViewModelMainCreditScoring
import fs.NavGraphIds
import fs.R
import gs.DialogCreditScoringConfirmNationalCodeBinding
import kotlin.LazyThreadSafetyMode
import com.prisalin.creditscroing.ui.main.nationalCodeConfirm.DialogCreditScoringConfirmNationalCodeArgs
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisalin.common.base.BaseDialogFragment

class DialogCreditScoringConfirmNationalCode : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogCreditScoringConfirmNationalCodeBinding
    private val navArgs: DialogCreditScoringConfirmNationalCodeArgs by navArgs()
    /**
     * Resolved on first use and throws if the credit scoring graph is not on the back stack.
     */
    private val backStackEntry by lazy { findNavController().getBackStackEntry(NavGraphIds.creditScoringGraph) }

    // Scoped to the navigation graph's back stack entry so it is shared with the graph's other screens
    private val viewModel: ViewModelMainCreditScoring by lazy(LazyThreadSafetyMode.NONE) {
        // The lambda defers the back stack lookup until Koin requests the owner.
        val owner: () -> ViewModelStoreOwner = { backStackEntry }
        getViewModel<ViewModelMainCreditScoring>(owner = { ViewModelOwner.from(owner()) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogCreditScoringConfirmNationalCodeBinding.inflate(inflater, container, false).apply {
            viewModel = this@DialogCreditScoringConfirmNationalCode.viewModel
            result = navArgs.result
            // The view lifecycle stops LiveData-backed bindings when the view is destroyed, even
            // if the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A code of 0 or more swaps in the additional ratio text, while -1 keeps the layout's own
        // description.
        if (navArgs.result.bottomDescriptionBottom.fundProviderCode >= 0) {
            binding.textViewDescription.text = getString(R.string.additional_ratio)
        }
    }

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
