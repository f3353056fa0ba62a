/*
 * A bottom sheet for a repeating transaction that wires its two buttons to view-model actions and
 * mirrors the view model's resource flow in its views. The view model is built by Koin from the
 * navigation arguments, so it needs those arguments to exist. While the resource is loading, the
 * title, description and remove button are hidden and a progress bar is shown. When a successful
 * resource with non-null data arrives, the sheet posts a fragment result for a listener to read.
 */
package com.prisalin.card_to_card.ui.repeatTransactionsOptions

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetRepeatTransactionOptionsBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.repeatTransactionsOptions.BottomSheetRepeatTransactionOptionsArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.viewBinding

class BottomSheetRepeatTransactionOptions :
    BaseBottomSheetFragment(R.layout.bottom_sheet_repeat_transaction_options) {

    /**
     * Read lazily, so the arguments are first parsed when the view model is created.
     */
    private val navArgs by navArgs<BottomSheetRepeatTransactionOptionsArgs>()

    private val binding: BottomSheetRepeatTransactionOptionsBinding by viewBinding(
        BottomSheetRepeatTransactionOptionsBinding::bind
    )

    /**
     * Koin passes the navigation arguments as a parameter when it creates the view model, so the
     * view model is resolved only after the fragment has its arguments.
     */
    private val repeatTransactionViewModel by viewModel<ViewModelRepeatTransactionOptions> {
        parametersOf(navArgs)
    }

    private fun onSaveClicked(view: View) {
        repeatTransactionViewModel.showError()
    }

    private fun onCancelClicked(view: View) {
        repeatTransactionViewModel.deleteRepeatTransactionClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            btnSave.setOnClickListener(::onSaveClicked)

            btnRemoveRepeatTransaction.setOnClickListener(::onCancelClicked)
        }

        val resourceFlow = repeatTransactionViewModel.resource
        // Collect only while the fragment is at least STARTED
        lifecycleScope.launch {
            // Collection stops on STOPPED and restarts from scratch on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                resourceFlow.collect {
                    // A null emission skips the visibility toggle, leaving the views as they were.
                    it?.run {
                        if (status == Resource.Status.LOADING) {
                            binding.run {
                                // isInvisible keeps each view's layout space, so hiding them does
                                // not collapse the sheet.
                                tvTitleEditMonthly.isInvisible = true
                                tvDescriptionEditMonthly.isInvisible = true
                                btnRemoveRepeatTransaction.isInvisible = true
                                loadingProgressBar.isVisible = true
                            }
                        } else {
                            // Any status other than LOADING, including errors, shows the content
                            // again and hides the progress bar.
                            binding.run {
                                tvTitleEditMonthly.isVisible = true
                                tvDescriptionEditMonthly.isVisible = true
                                btnRemoveRepeatTransaction.isVisible = true
                                loadingProgressBar.isInvisible = true
                            }
                        }
                    }
                    // Only the literal true is sent under "status"; the resource data itself is
                    // not passed to the listener.
                    if (it?.status == Resource.Status.SUCCESS) {
                        it.data?.let { _ ->
                            setFragmentResult(
                                "status-edit-repeat-trans-action-result",
                                bundleOf("status" to true)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the base class the same instance that the buttons and collector use.
     */
    override fun getViewModel(): ViewModelBase = repeatTransactionViewModel
}
