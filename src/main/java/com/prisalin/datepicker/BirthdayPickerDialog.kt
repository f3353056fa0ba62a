package com.prisalin.datepicker

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import calendarcore.CalendarInstance
import calendarutil.DateConverter

/**
 * A Jalali date picker: year, month and day wheels for a birth date (years minYear to maxYear), or
 * year and month alone for a card's expiry (this year and the ten after it, two digits). The date
 * picked goes to the listener set, else to the target fragment when it listens, with its request code.
 */
class BirthdayPickerDialog : DialogFragment() {

    fun interface OnDateSelectedListener {
        fun onDateSelected(year: String, month: String, day: String, requestCode: Int)
    }

    /** A date to start the wheels from (empty parts: the default). */
    data class BirthDateModel(val year: String, val month: String, val day: String)

    private var listener: OnDateSelectedListener? = null

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val expiry = args.getBoolean(EXPIRY)
        val thisYear = DateConverter.fromMillis(CalendarInstance.getInstance(), System.currentTimeMillis()).jalaliYear
        val minYear = if (expiry) thisYear % 100 else args.getInt(MIN_YEAR)
        val maxYear = if (expiry) minYear + 10 else args.getInt(MAX_YEAR)
        val year = wheel(minYear, maxYear, args.getString(YEAR)?.toIntOrNull() ?: (minYear + args.getInt(INITIAL_YEAR)))
        val month = wheel(1, 12, args.getString(MONTH)?.toIntOrNull() ?: 1)
        val day = wheel(1, CalendarInstance.getInstance().monthLength(year.value, month.value), args.getString(DAY)?.toIntOrNull() ?: 1).apply { if (expiry) visibility = View.GONE }
        val fitDays = NumberPicker.OnValueChangeListener { _, _, _ -> day.maxValue = CalendarInstance.getInstance().monthLength(year.value, month.value) }
        year.setOnValueChangedListener(fitDays); month.setOnValueChangedListener(fitDays)
        val wheels = LinearLayout(requireContext()).apply {
            gravity = android.view.Gravity.CENTER
            addView(year); addView(month); addView(day)
        }
        return AlertDialog.Builder(requireContext())
            .setView(wheels)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val picked = listener ?: targetFragment as? OnDateSelectedListener
                picked?.onDateSelected(twoDigits(year.value, !expiry), twoDigits(month.value), twoDigits(day.value), targetRequestCode)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun wheel(min: Int, max: Int, value: Int) = NumberPicker(requireContext()).apply {
        minValue = min
        maxValue = max
        this.value = value.coerceIn(min, max)
    }

    private fun twoDigits(value: Int, asIs: Boolean = false) = if (asIs) value.toString() else "%02d".format(value)

    /** The card expiry's picker, from the month and year already picked (empty: the first). */
    class Factory {
        fun create(month: String, year: String) = BirthdayPickerDialog().apply {
            arguments = Bundle().apply {
                putBoolean(EXPIRY, true)
                putString(MONTH, month)
                putString(YEAR, year)
            }
        }
    }

    companion object {
        private const val EXPIRY = "expiry"
        private const val MIN_YEAR = "minYear"
        private const val MAX_YEAR = "maxYear"
        private const val INITIAL_YEAR = "initialYear"
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"

        val factory = Factory()

        /** A date's picker opened at the given year, month and day (the IBAN cash-out's first step). */
        fun newInstance(year: String, month: String, day: String, minYear: Int, maxYear: Int) =
            newInstance(BirthDateModel(year, month, day), minYear, maxYear, 0)

        /** A birth date's picker, from the date already picked, if any; else initialYear years after minYear. */
        fun newInstance(date: BirthDateModel?, minYear: Int, maxYear: Int, initialYear: Int) = BirthdayPickerDialog().apply {
            arguments = Bundle().apply {
                putInt(MIN_YEAR, minYear)
                putInt(MAX_YEAR, maxYear)
                putInt(INITIAL_YEAR, initialYear)
                putString(YEAR, date?.year)
                putString(MONTH, date?.month)
                putString(DAY, date?.day)
            }
        }
    }
}
