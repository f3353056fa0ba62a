/*
 * Shows a Jalali date picker in a bottom sheet; confirming formats the chosen year and month,
 * posts both strings as a fragment result and closes the sheet, while cancelling closes it without
 * posting anything.
 */
package com.prisalin.card_management.ui.add

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prisalin.card_management.R
import com.prisalin.card_management.databinding.BottomSheetSelectExpireDateBinding
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import viewmodel.SelectExpireDateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseBottomSheetFragment
import java.util.Locale

class BottomSheetSelectExpireDate : BaseBottomSheetFragment(R.layout.bottom_sheet_select_expire_date) {

    private val binding by viewBinding(BottomSheetSelectExpireDateBinding::bind)
    private val viewModel by viewModel<SelectExpireDateViewModel>()
    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun bindClickListeners() {
        binding.btnCancel.setOnClickListener { onCancelClicked(it) }
        binding.btnConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private fun onConfirmClicked(v: View) {
        // Display value uses the default locale's digits; the stored value always uses Latin digits.
        val currentPersianDate = binding.datePicker.currentDate
        val persianPayDate =
            String.format("%d/%02d", currentPersianDate.jalaliYear, currentPersianDate.jalaliMonth)
        val currentDate = binding.datePicker.currentDate
        // For year 1403 and month 5 this yields "1403/05", since %02d zero-pads single-digit
        // months to two characters.
        val payDate =
            String.format(
                Locale.US,
                "%d/%02d",
                currentDate.jalaliYear,
                currentDate.jalaliMonth
            )
        // Listeners registered for this request key receive both strings, so the bundle keys must
        // match what they read; the result is set before dismissing.
        setFragmentResult(
            "result_expire_date",
            bundleOf(
                "arg_expire_date" to payDate,
                "arg_expire_date_persian" to persianPayDate,
            )
        )
        dismiss()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view binding only resolves once the view exists, so the buttons are wired here
        // rather than earlier.
        bindClickListeners()
    }

}
