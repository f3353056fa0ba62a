/*
 * Bottom sheet that offers two gender options and reports the pick to whichever fragment listens
 * for the "gender_key" result. A tap on an option's row or on its select control leads to the same
 * helper. That helper posts an integer (1 for the first option, 2 for the second) under
 * "gender_key" and then dismisses the sheet, so each tap yields one result and closes it.
 */
package com.prisalin.profile.ui.gender

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prisalin.common.base.ViewModelBase
import com.prisalin.profile.R
import com.prisalin.common.utils.viewBinding
import fy.BottomSheetProfileGenderBinding
import empty.ProfileEmptyPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseBottomSheetFragment

class BottomSheetProfileGender : BaseBottomSheetFragment(R.layout.bottom_sheet_profile_gender) {

    private val binding by viewBinding(BottomSheetProfileGenderBinding::bind)
    /**
     * Handed to the base class through provideViewModel; nothing in this sheet calls it directly.
     */
    private val viewModel: ProfileEmptyPresenter by viewModel()

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // Row and select control of the same option share one outcome, so either tap sends the
            // same value.
            itemGenderTwo.setOnClickListener { onGenderTwoSelected(it) }
            selectGenderTwo.setOnClickListener { onGenderTwoConfirmed(it) }
            itemGenderOne.setOnClickListener { onGenderOneSelected(it) }
            selectGenderOne.setOnClickListener { onGenderOneConfirmed(it) }
        }
    }

    private fun onGenderOneSelected(it: View?) {
        selectFirstGender()
    }

    private fun onGenderOneConfirmed(it: View?) {
        selectFirstGender()
    }

    private fun onGenderTwoSelected(it: View?) {
        selectSecondGender()
    }

    private fun onGenderTwoConfirmed(it: View?) {
        selectSecondGender()
    }

    private fun selectFirstGender() {
        // The same string serves as request key and bundle key; the result is set before dismiss
        // so it is posted while the sheet is still shown.
        setFragmentResult("gender_key", bundleOf("gender_key" to 1))
        dismiss()
    }

    private fun selectSecondGender() {
        setFragmentResult("gender_key", bundleOf("gender_key" to 2))
        dismiss()
    }
}
