/*
 * Shows a birthday date picker in a bottom sheet and, on confirm, hands the chosen date back to
 * the caller as a fragment result. The picker's change listener keeps the latest date in
 * selectedDay. The confirm button sends that date if it is set, then closes the sheet through the
 * loading view model. Cancel only closes the sheet.
 */
package com.prisalin.profile.ui.birthday

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import calendarmodel.JalaliDate
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.profile.NavModelBirthDate
import com.prisalin.common.utils.viewBinding
import res.BottomSheetStyle
import databinding.BottomSheetProfileBirthdayBinding
import loading.ProfileLoadingViewModel
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.common.base.BaseBottomSheetFragment
import calendarutil.DateConverter

class BottomSheetProfileBirthday : BaseBottomSheetFragment(BottomSheetStyle.profileBirthday) {

    private val binding by viewBinding(BottomSheetProfileBirthdayBinding::bind)

    private val birthdayViewModel: ProfileLoadingViewModel by viewModel()

    /**
     * Stays null until the picker reports a change, so confirming before any change closes the
     * sheet without sending a result.
     */
    private var selectedDay: JalaliDate? = null

    override fun provideViewModel(): ViewModelBase = birthdayViewModel

    private fun sendBirthDate(day: JalaliDate) {

        // The fields are joined without zero padding, so year 1990, month 3 and day 7 give
        // "1990/3/7". Only the Jalali string is converted to the timestamp.
        val gregorianDate = "${day.gregorianYear}/${day.gregorianMonth}/${day.gregorianDay}"
        val jalaliDate = "${day.jalaliYear}/${day.jalaliMonth}/${day.jalaliDay}"


        // The request key and the bundle key are both "birth_date", so the listener must use the
        // same key for each.
        setFragmentResult(
            "birth_date",
            bundleOf(
                "birth_date" to NavModelBirthDate(
                    date = gregorianDate,
                    longDate = DateConverter.toTimestamp(jalaliDate)
                )
            )
        )
    }

    private fun onConfirmClick(view: View) {
        val myselectedDay = selectedDay
        if (myselectedDay != null) sendBirthDate(myselectedDay)
        birthdayViewModel.navigateBack()
    }

    private fun onCancelClick(view: View) {
        birthdayViewModel.navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.datePickerBirthday) {
            configure(Calendar.getInstance().get(Calendar.YEAR), 1922)
            changeDateListener = { day -> selectedDay = day }
            selectYear(60)
        }
        binding.buttonConfirm.setOnClickListener(::onConfirmClick)
        binding.buttonCancel.setOnClickListener(::onCancelClick)
    }
}
