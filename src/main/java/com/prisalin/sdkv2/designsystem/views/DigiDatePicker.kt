/*
 * Shows a Persian-calendar month and year picker, with an optional day column, inside a frame that
 * hides itself when either button is pressed. Callers set the year range, the previous selection
 * and a DateSelectionListener before the view is attached, because populatePickers reads those
 * fields in onAttachedToWindow and rebuilds every column on each attach. Each column holds indices
 * into zero-padded string arrays, and the confirm button maps the chosen indices back to those
 * strings for the listener. When the day column is shown, month and year changes cap its maximum
 * with PersianDate.daysInMonth.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatTextView
import com.prisalin.persianDate.PersianDate
import res.R
import java.util.Calendar
import java.util.Locale

class DigiDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var selectedMonth: String? = "01"
    private var selectedDay: String? = null
    private var selectedYear: String? = "1400"
    /**
     * Number of years after the first listed one, so the year column holds maxYear + 1 entries.
     */
    private var maxYear: Int = 11
    /**
     * Defaults to the Calendar year before the current one; populatePickers subtracts 622 from it
     * to get the first listed year.
     */
    private var startYear: Int = Calendar.getInstance().get(Calendar.YEAR) - 1

    // 1 when a previous day was given and the day column is shown, otherwise 0
    private var dayPickerEnabled: Int = -1
    private val persianDate: PersianDate by lazy { PersianDate() }

    private lateinit var pickerMonth: NumberPicker
    private lateinit var pickerYear: NumberPicker
    private lateinit var pickerDay: NumberPicker
    private lateinit var buttonCancel: AppCompatTextView
    /** The shared date picker layout's confirm button (design_system's DigiPositiveButton). */
    private lateinit var buttonConfirm: View

    private var listener: DateSelectionListener? = null

    init {
        View.inflate(context, R.layout.digi_date_picker, this)
        bindViews()
    }

    private fun bindViews() {

        pickerMonth = findViewById(R.id.picker_month)
        pickerYear = findViewById(R.id.picker_year)
        pickerDay = findViewById(R.id.picker_day)
        buttonCancel = findViewById(R.id.button_cancel)
        buttonConfirm = findViewById(R.id.button_confirm)
    }

    private fun populatePickers() {
        // This is recomputed on each attach, so setPreviousSelectedDay must be called before the
        // view is attached for the day column to appear.
        dayPickerEnabled = if (selectedDay?.isNotEmpty() == true) 1 else 0

        var months = Array(12) { i -> String.format(Locale.ENGLISH, "%02d", i + 1) }
        pickerMonth.displayedValues = months
        var mutableListOf = mutableListOf<String>()
        // With startYear 2023 and maxYear 11, this lists 1401 through 1412.
        for (year in startYear.minus(622)..(startYear.minus(622) + maxYear)) {
            mutableListOf.add(year.toString())
        }
        val selectableYears = mutableListOf
        pickerYear.displayedValues = selectableYears.toTypedArray()
        pickerYear.minValue = 0
        pickerYear.maxValue = maxYear
        // If the previous year is missing from the list, the picker falls back to index 1, the
        // second year, when there is one; otherwise it keeps its current value.
        val selectedYearIndex = selectableYears.indexOfFirst { it == selectedYear }.let {
            if (it > -1) it else null
        }
        if (selectedYearIndex != null) {
            pickerYear.value = selectedYearIndex
        } else if (selectableYears.size > 1) {
            pickerYear.value = 1
        }

        pickerMonth.minValue = 0
        pickerMonth.maxValue = 11
        val selectedMonthIndex = months.indexOfFirst { it == selectedMonth }.let {
            if (it > -1) it else null
        }
        if (selectedMonthIndex != null) {
            pickerMonth.value = selectedMonthIndex
        }


        // Starts with all 31 days; the month and year listeners below narrow maxValue to the
        // month's real length.
        var days = Array(31) { i -> String.format(Locale.ENGLISH, "%02d", i + 1) }
        if (dayPickerEnabled == 1) {
            pickerDay.visibility = View.VISIBLE
            pickerDay.displayedValues = days
            pickerDay.minValue = 0
            pickerDay.maxValue = days.size - 1
            val selectedDayIndex = days.indexOfFirst { it == selectedDay }.let {
                if (it > -1) it else null
            }
            if (selectedDayIndex != null) {
                pickerDay.value = selectedDayIndex
            }
            // These listeners are registered only when the day column is shown, since their only
            // job is to adjust its range.
            pickerMonth.setOnValueChangedListener { picker, oldVal, newVal ->
                onMonthChanged(
                    selectableYears,
                    picker,
                    newVal
                )
            }
            pickerYear.setOnValueChangedListener { picker, oldVal, newVal ->
                onYearChanged(picker, selectableYears, newVal)
            }
        } else {
            pickerDay.visibility = View.GONE
        }

        // Passes strings, not indices, by looking each picker value up in the arrays built above,
        // then hides this whole view.
        buttonConfirm.setOnClickListener {
            listener?.onDateSelected(
                selectableYears[pickerYear.value],
                months[pickerMonth.value],
                days[pickerDay.value]
            )
            visibility = View.GONE
        }

        // Hides the view before notifying, the reverse of the confirm order.
        buttonCancel.setOnClickListener {
            visibility = View.GONE
            listener?.onCancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        populatePickers()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    fun setListener(resultListener: DateSelectionListener) {
        listener = resultListener
    }

    fun setMaxYear(maxYear: Int) {
        this.maxYear = maxYear
    }

    fun setPreviousSelectedDay(day: String) {
        selectedDay = day
    }

    fun setPreviousSelectedMonth(month: String?) {
        selectedMonth = month
    }

    fun setPreviousSelectedYear(year: String?) {
        selectedYear = year
    }

    fun setStartYear(startYear: Int) {
        this.startYear = startYear
    }

    private fun onMonthChanged(
        selectableYears: MutableList<String>,
        picker: NumberPicker,
        newVal: Int
    ) {
        val selectedYear = selectableYears[pickerYear.value].toInt()
        // Picker indices start at zero while daysInMonth takes months from 1, so index 11 becomes
        // month 12, and a 30-day result gives maxValue 29.
        pickerDay.maxValue = persianDate.daysInMonth(selectedYear, newVal + 1) - 1
    }

    private fun onYearChanged(
        picker: NumberPicker,
        selectableYears: MutableList<String>,
        newVal: Int
    ) {
        val selectedMonth = pickerMonth.value + 1
        val selectedYear = selectableYears[newVal].toInt()
        // Applies the same cap as onMonthChanged, but reads the year from the new index and the
        // month from pickerMonth.
        pickerDay.maxValue = persianDate.daysInMonth(selectedYear, selectedMonth) - 1
    }

    interface DateSelectionListener {
        fun onCancel()

        fun onDateSelected(year: String, month: String, day: String)
    }
}
