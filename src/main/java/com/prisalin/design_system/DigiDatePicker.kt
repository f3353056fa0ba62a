/*
 * A FrameLayout that inflates a year, month and day wheel picker with confirm and cancel buttons
 * and reports the chosen labels to a DateSelectionListener. Callers set the start year, year span,
 * previous selections and listener before the view is attached, because setupPickers reads those
 * fields in onAttachedToWindow. Each wheel shows string labels while its value is a zero-based
 * index into them. The day wheel is shown only when a previous day was set, and then month or year
 * changes rebuild its range.
 */
package com.prisalin.design_system

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import com.prisalin.persianDate.PersianDate
import com.prisalin.app.android.R
import java.util.Calendar
import java.util.Locale

class DigiDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private fun updateDayRange(month: Int, year: Int) {
        // The month index is zero-based, so it is passed as month + 1, and one is subtracted
        // because day values are indices: a length of 30 gives a maximum index of 29.
        pickerDay.maxValue = persianDate.getMonthLength(year, month + 1) - 1
    }

    init {
        // The views are bound right after inflation, so the lateinit wheel and button fields are
        // set before any setup code reads them.
        inflate(context, R.layout.digi_date_picker, this)
        bindViews()
    }

    private lateinit var pickerMonth: NumberPicker
    private lateinit var pickerYear: NumberPicker
    private lateinit var pickerDay: NumberPicker
    private lateinit var buttonCancel: AppCompatTextView
    private lateinit var buttonConfirm: DigiPositiveButton

    private var previousSelectedYear: String? = null
    private var previousSelectedMonth: String? = null
    private var previousSelectedDay: String? = null
    private var listener: DateSelectionListener? = null

    /**
     * Stays -1 until setupPickers sets it to 0 (no previous day) or 1.
     */
    private var hasPreviousDay = -1
    /**
     * The highest year index rather than a count, so the default of 11 yields twelve labels.
     */
    private var maxYear: Int? = 11
    /**
     * A Gregorian year, turned into a label in setupPickers by subtracting 621.
     */
    private var startYear: Int? = Calendar.getInstance().get(Calendar.YEAR) - 1
    private val persianDate by lazy { PersianDate() }

    private fun bindViews() {
        this.pickerMonth = findViewById(R.id.picker_month)
        this.pickerYear = findViewById(R.id.picker_year)
        this.pickerDay = findViewById(R.id.picker_day)
        this.buttonCancel = findViewById(R.id.button_cancel)
        this.buttonConfirm = findViewById(R.id.button_confirm)
    }

    private fun setupPickers() {
        hasPreviousDay = if (previousSelectedDay.isNullOrEmpty()) 0 else 1

        val months = Array(12) { String.format(Locale.ENGLISH, "%02d", it + 1) }
        pickerMonth.displayedValues = months

        val years = mutableListOf<String>()
        // Gregorian year to approximate Solar Hijri year
        val convertedStartYear = startYear!! - 621
        // Inclusive range: a start year of 2024 gives 1403..1414, which is twelve labels for the
        // default maxYear of 11.
        for (i in convertedStartYear..(convertedStartYear + maxYear!!)) {
            years += i.toString()
        }
        pickerYear.displayedValues = years.toTypedArray()
        pickerYear.minValue = 0
        pickerYear.maxValue = maxYear!!

        // The label is matched exactly; when nothing matches, index 1 is selected, which with the
        // default start year is the current Gregorian year minus 621.
        val yearIndex = years.indexOfFirst { it == previousSelectedYear }
        if (yearIndex > -1) {
            pickerYear.value = yearIndex
        } else if (years.size > 1) {
            pickerYear.value = 1
        }

        pickerMonth.minValue = 0
        pickerMonth.maxValue = 11
        // Exact string match, so a previous month must be zero-padded: "03" selects index 2, while
        // "3" leaves the wheel unchanged.
        months.indexOfFirst { it == previousSelectedMonth }.takeIf { it > -1 }?.let {
            pickerMonth.value = it
        }

        val days = Array(31) { String.format(Locale.ENGLISH, "%02d", it + 1) }
        if (hasPreviousDay == 1) {
            pickerDay.visibility = View.VISIBLE
            pickerDay.displayedValues = days
            pickerDay.minValue = 0
            pickerDay.maxValue = 30
            days.indexOfFirst { it == previousSelectedDay }.takeIf { it > -1 }?.let {
                pickerDay.value = it
            }

            // Both listeners turn the current year index back into its numeric label, so the day
            // range follows the displayed year.
            pickerMonth.setOnValueChangedListener { picker, oldVal, newVal ->
                updateDayRange(newVal, years[pickerYear.value].toInt())
            }

            pickerYear.setOnValueChangedListener { picker, oldVal, newVal ->
                updateDayRange(pickerMonth.value, years[newVal].toInt())
            }
        } else {
            pickerDay.visibility = View.GONE
        }

        // The listener receives the displayed labels, not the indices, and the picker is hidden
        // only after it has been notified.
        buttonConfirm.setOnClickListener { view ->
            listener?.onDateSelected(years[pickerYear.value], months[pickerMonth.value], days[pickerDay.value])
            visibility = View.GONE
        }

        buttonCancel.setOnClickListener { view ->
            visibility = View.GONE
            listener?.onCancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so it rebuilds the labels, reapplies the previous selections and
        // replaces the listeners each time.
        setupPickers()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    fun setListener(listener: DateSelectionListener?) {
        this.listener = listener
    }

    fun setMaxYear(year: Int) {
        maxYear = year
    }

    fun setPreviousSelectedDay(day: String) {
        previousSelectedDay = day
    }

    fun setPreviousSelectedMonth(month: String?) {
        previousSelectedMonth = month
    }

    fun setPreviousSelectedYear(year: String?) {
        previousSelectedYear = year
    }

    fun setStartYear(year: Int) {
        startYear = year
    }

    interface DateSelectionListener {
        fun onDateSelected(year: String, month: String, day: String)
        fun onCancel()
    }
}
