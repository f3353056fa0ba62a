/*
 * Shows a bottom-sheet date picker whose years are limited by a minimum age and an age cap, both
 * read from the arguments that newInstance sets. onViewCreated reads those arguments, sets the
 * year range on the DatePickerView and keeps each date the picker reports. Confirm sends the last
 * reported date to the target fragment as strings, and both buttons close the sheet.
 */
package com.prisalin.app.android.ui.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import calendarmodel.JalaliDate
import com.prisalin.app.android.R
import com.prisalin.app.android.view.picker.DatePickerView
import java.util.Calendar

class FragmentLegalAgeDatePicker : BottomSheetDialogFragment() {

    /**
     * This is set only by the picker's change listener, so it stays uninitialized until the user
     * changes the date. onConfirmClick checks it before reading it.
     */
    private lateinit var selectedDate: JalaliDate
    private val legalAge by lazy { arguments?.getInt("legalAge", 18) ?: 18 }
    private val yearsCap by lazy { arguments?.getInt("yearsCap", 100) ?: 100 }

    companion object {
        /**
         * All options go into the arguments bundle, so they survive when the fragment is
         * re-created. A null yearsCap is stored as 100.
         */
        fun newInstance(
                legalAge: Int,
                year: Int = 0,
                month: Int = 0,
                day: Int = 0,
                yearsCap: Int? = null,
                selectMaxYear: Boolean = true
        ): FragmentLegalAgeDatePicker {
            return FragmentLegalAgeDatePicker().also {
                Bundle().also { bundle ->
                    bundle.putInt("legalAge", legalAge)
                    bundle.putInt("year", year)
                    bundle.putInt("month", month)
                    bundle.putInt("day", day)
                    bundle.putInt("yearsCap", yearsCap ?: 100)
                    bundle.putBoolean("selectMaxYear", selectMaxYear)
                }.also(it::setArguments)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_legal_date_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val datePicker = requireView().findViewById<DatePickerView>(R.id.datePicker)

        // With current year Y, legalAge 18 and yearsCap 100, maxYear is Y - 17 and minYear is Y -
        // 118.
        val maxYear = Calendar.getInstance().get(Calendar.YEAR) - legalAge + 1
        val minYear = Calendar.getInstance().get(Calendar.YEAR) - yearsCap - legalAge
        // Preselected year, month and day follow the year range
        datePicker.configure(
                maxYear,
                minYear,
                arguments?.getInt("year", 0) ?: 0,
                arguments?.getInt("month", 0) ?: 0,
                arguments?.getInt("day", 0) ?: 0
        )
        datePicker.changeDateListener = { date ->
            selectedDate = date
        }
        // selectLastYear is called after configure when the flag is true or absent. It defaults to
        // true in newInstance.
        if (arguments?.getBoolean("selectMaxYear", true) == true) {
            datePicker?.selectLastYear()
        }
        requireView().findViewById<TextView>(R.id.cancelButton).setOnClickListener(this::onCancelClick)
        requireView().findViewById<TextView>(R.id.confirmButton).setOnClickListener(this::onConfirmClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // If the picker never reported a date, nothing is sent, but the sheet still closes. 256 is
        // a fixed code passed to the listener.
        if (::selectedDate.isInitialized) {
            (targetFragment as? DatePickedListener)?.onDatePicked(
                    selectedDate.year.toString(),
                    selectedDate.month.toString(),
                    selectedDate.day.toString(),
                    256
            )
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The target fragment implements this. The date parts arrive as decimal strings.
     */
    interface DatePickedListener {
        fun onDatePicked(year: String, month: String, day: String, code: Int)
    }
}
