/*
 * Shows an error bottom sheet whose Done button dismisses it and, when it was created with the
 * debit error flag set, first asks the view model to navigate back. The flag travels in the
 * fragment arguments, and Koin supplies the view model, which the base class gets through
 * provideViewModel.
 */
package com.prisalin.card_management.ui.debitcard

import android.os.Bundle
import android.view.View
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_management.R
import com.prisalin.card_management.databinding.BottomSheetDebitErrorBinding
import com.prisalin.common.base.ViewModelBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.utils.viewBinding

class BottomSheetDebitError : BaseBottomSheetFragment(R.layout.bottom_sheet_debit_error) {
    companion object {
        private val TAG = BottomSheetDebitError::class.java.simpleName

        fun getTag(): String = TAG

        fun newInstance(debitError: Boolean): BottomSheetDebitError {
            val fragment = BottomSheetDebitError()
            val bundle = Bundle()
            // Kept in arguments so the flag survives recreation; onDoneClick reads it back under
            // the same key.
            bundle.putBoolean("arg_debit_error", debitError)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val binding by viewBinding(BottomSheetDebitErrorBinding::bind)
    private val attachViewModel: ViewModelAttachDebitCard by viewModel()
    override fun provideViewModel(): ViewModelBase = attachViewModel

    private fun onDoneClick(view: View) {
        // Without arguments, as when built without newInstance, Done only dismisses.
        val bundle: Bundle? = arguments
        // Only a debit error asks the view model to navigate back
        if (bundle != null && bundle.getBoolean("arg_debit_error"))
            attachViewModel.navigateBack()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonDone.setOnClickListener { onDoneClick(it) }
    }

}
