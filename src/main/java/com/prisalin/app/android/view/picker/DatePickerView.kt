/*
 * Shows a Jalali date as three NumberPickers (year, month, day) and reports each change to
 * changeDateListener. Construction inflates the layout, reads the XML attributes and then calls
 * configure, which fills the pickers, attaches the listeners, hides the picker chosen by viewType
 * and may preselect today. Every picker shows a list of text labels and its value is an index into
 * that list, so each listener turns the index back into a number before writing it into the shared
 * currentDate. User changes go through refreshDate; selectYear, selectLastYear and selectDate make
 * the same updates from code.
 */
package com.prisalin.app.android.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import calendarcore.CalendarInstance
import calendarmodel.JalaliDate
import calendarutil.DateConverter
import datepicker.R
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var changeDateListener: ((JalaliDate) -> Unit)? = null
    /**
     * Listeners change this object's fields in place; refreshDate and selectDate replace it with a
     * new object.
     */
    lateinit var currentDate: JalaliDate
    private var adjustDaysOnChange = false

    private lateinit var months: Array<String>
    private lateinit var days: Array<String>

    private lateinit var yearPickerFrame: FrameLayout
    private lateinit var monthPickerFrame: FrameLayout
    private lateinit var dayPickerFrame: FrameLayout

    private lateinit var yearPicker: NumberPicker
    private lateinit var monthPicker: NumberPicker
    private lateinit var dayPicker: NumberPicker

    private val yearItems = mutableListOf<String>()
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from 0, so January gives 0 here.
     */
    private val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
    private val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    /**
     * Taken once at construction and used by updateMonthDayLimits as the cap for the last year.
     */
    private val today = DateConverter.fromMillis(CalendarInstance.getInstance(), Date().time)

    /**
     * These are Calendar years; fillYears shifts them back by 622 before showing them.
     */
    private var maxYear = currentYear + 10
    private var minYear = currentYear
    private var viewType = DatePickerViewType.NOTHING

    init {
        initViews(context, attrs)
    }

    private fun refreshDate() {
        // Listeners get the result of DateConverter.normalize, not the raw fields the pickers
        // wrote.
        currentDate = DateConverter.normalize(CalendarInstance.getInstance(), currentDate)
        changeDateListener?.invoke(currentDate)
    }

    /**
     * month is the picker index (0 to 11) and maxValue is the index of the last day, so 30 means
     * 31 days: index 3 gives 31 days, index 8 gives 30, and index 11 gives 30 in a leap year and
     * 29 otherwise.
     */
    private fun updateDayRange(month: Int, year: Int) {
        if (month == 11) {
            if (isLeapYear(year)) {
                dayPicker.maxValue = 29
            } else {
                dayPicker.maxValue = 28
            }
        } else {
            if (month >= 6) {
                dayPicker.maxValue = 29
            } else {
                dayPicker.maxValue = 30
            }
        }
    }

    /**
     * Only the frame matching viewType is hidden; NOTHING leaves all three visible.
     */
    private fun hidePicker() {
        when (viewType) {
            DatePickerViewType.YEAR -> yearPickerFrame.visibility = View.GONE
            DatePickerViewType.MONTH -> monthPickerFrame.visibility = View.GONE
            DatePickerViewType.DAY -> dayPickerFrame.visibility = View.GONE
            DatePickerViewType.NOTHING -> Unit
        }
    }

    private fun initViews(context: Context, attrs: AttributeSet) {
        View.inflate(context, R.layout.date_picker_view, this)
        yearPickerFrame = findViewById(R.id.frame_layout_picker_year)
        monthPickerFrame = findViewById(R.id.frame_layout_picker_month)
        dayPickerFrame = findViewById(R.id.frame_layout_picker_day)

        yearPicker = findViewById(R.id.picker_year)
        monthPicker = findViewById(R.id.picker_month)
        dayPicker = findViewById(R.id.picker_day)

        currentDate = JalaliDate().setIsoDate(currentYear, currentMonth, currentDay)

        readAttributes(attrs, context)
        // Attributes are read first so that configure uses the bounds from XML, not the defaults.
        configure(maxYear, minYear)
    }

    private fun readAttributes(attrs: AttributeSet?, context: Context) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView)
            maxYear = typedArray.getInt(R.styleable.DatePickerView_maxYear, maxYear)
            minYear = typedArray.getInt(R.styleable.DatePickerView_minYear, currentYear)
            viewType = DatePickerViewType.fromViewType(typedArray.getInt(R.styleable.DatePickerView_viewType, 0))
            adjustDaysOnChange = typedArray.getBoolean(R.styleable.DatePickerView_adjustDaysOnChange, false)
            // The TypedArray has to be recycled once its values are read.
            typedArray.recycle()
        }
    }

    /**
     * Labels run from "01" to "31" at indexes 0 to 30; day is 1-based, so day 5 selects index 4,
     * and 0 leaves the value unchanged.
     */
    private fun fillDays(day: Int) {
        days = Array(31) {
            String.format(Locale.ENGLISH, "%02d", it + 1)
        }
        dayPicker.displayedValues = days
        dayPicker.minValue = 0
        dayPicker.maxValue = 30
        if (day > 0) {
            dayPicker.value = day - 1
        }
    }

    private fun fillMonths(month: Int) {
        months = Array(12) {
            String.format(Locale.ENGLISH, "%02d", it + 1)
        }
        monthPicker.displayedValues = months
        monthPicker.minValue = 0
        monthPicker.maxValue = 11
        if (month > 0) {
            monthPicker.value = month - 1
        }
    }

    private fun attachListeners() {
        monthPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            val year = yearItems[yearPicker.value].toInt()
            // months[newVal] is the 1-based month label, for example index 3 gives "04" and month
            // 4.
            currentDate.jalaliMonth = months[newVal].toInt()
            updateDayRange(newVal, year)
            // Read after updateDayRange, because lowering maxValue makes NumberPicker clamp its
            // current value.
            currentDate.jalaliDay = days[dayPicker.value].toInt()
            refreshDate()
        }

        yearPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            val month = monthPicker.value
            val year = yearItems[newVal].toInt()
            currentDate.jalaliYear = yearItems[newVal].toInt()
            updateDayRange(month, year)
            if (adjustDaysOnChange) {
                // Passes the year index, not the year, which is what updateMonthDayLimits
                // compares.
                updateMonthDayLimits(newVal)
            }
            refreshDate()
        }

        dayPicker.setOnValueChangedListener { picker, _, newVal ->
            currentDate.jalaliDay = days[newVal].toInt()
            refreshDate()
        }
    }

    private fun fillYears(year: Int) {
        yearItems.clear()
        // Years are shown shifted back by 622 from the configured bounds
        val range = (minYear - 622 + (maxYear - minYear))
        // With minYear 2024 and maxYear 2034, the labels are 1402 to 1412: 11 items at indexes 0
        // to 10, which matches maxValue = maxYear - minYear.
        val minR = (minYear - 622)
        for (i in minR..range) {
            yearItems.add(i.toString())
        }
        yearPicker.displayedValues = yearItems.toTypedArray()
        yearPicker.minValue = 0
        yearPicker.maxValue = maxYear - minYear

        if (year > 0) {
            // year is matched by its label text, so it has to be a shown year such as 1405, not an
            // index.
            yearPicker.value = yearItems.indexOf(year.toString())
        }
    }

    // Leap years by position in the 33-year cycle
    private fun isLeapYear(year: Int): Boolean {
        // Takes the shown (shifted) year, so 1403 gives position 17 and counts as leap.
        val pos = year % 33
        return when (pos) {
            1, 5, 9, 13, 17, 22, 26, 30 -> true
            else -> false
        }
    }

    private fun updateMonthDayLimits(year: Int) {
        // For the last year in the list, the month and day pickers are capped at today's month and
        // day labels. For any other year only the month cap is lifted; the day range stays as it
        // was.
        if (year == yearItems.size - 1) {
            monthPicker.maxValue = months.indexOf(String.format(Locale.US, "%02d", today.jalaliMonth))
            dayPicker.maxValue = days.indexOf(String.format(Locale.US, "%02d", today.jalaliDay))
        } else {
            monthPicker.maxValue = 11
        }
    }

    fun getWeekDayName(): String {
        // dayOfWeek % 7 keeps the index within the seven-entry weekDays array.
        return context.resources.getStringArray(R.array.weekDays)[currentDate.dayOfWeek % 7]
    }

    fun getMonthName(): String {
        return context.resources.getStringArray(R.array.months)[currentDate.jalaliMonth - 1]
    }

    /**
     * yearIndex and dayIndex are used as a year label and a 1-based day, not as picker indexes.
     * Calling this again rebuilds all three lists.
     */
    fun configure(yearMax: Int, yearMin: Int, yearIndex: Int = 0, monthIndex: Int = 0, dayIndex: Int = 0) {
        maxYear = yearMax
        minYear = yearMin

        fillYears(yearIndex)
        fillMonths(monthIndex)
        fillDays(dayIndex)

        // setOnValueChangedListener replaces the previous listener, so calling configure again
        // does not stack listeners.
        attachListeners()

        hidePicker()

        // When the range starts at the current year, the pickers open on today's date.
        if (minYear == currentYear) {
            selectDate()
        }

        if (adjustDaysOnChange) {
            updateMonthDayLimits(yearPicker.value)
        }
    }

    /**
     * A value set from code does not fire NumberPicker's listener, so this repeats the year
     * listener's steps, including refreshDate.
     */
    fun selectYear(yearIndex: Int) {
        yearPicker.value = yearIndex
        val month = monthPicker.value
        val year = yearItems[yearIndex].toInt()
        currentDate.jalaliYear = yearItems[yearIndex].toInt()
        updateDayRange(month, year)
        if (adjustDaysOnChange) {
            updateMonthDayLimits(yearIndex)
        }
        refreshDate()
    }

    fun selectLastYear() {
        yearPicker.value = yearItems.size - 1
        currentDate.jalaliYear = yearItems[yearItems.size - 1].toInt()
        // Unlike selectYear, this notifies without normalizing and without updating the day range.
        changeDateListener?.invoke(currentDate)
    }

    fun selectDate(year: Int = 0, month: Int = 0, day: Int = 0) {
        // Starts from today and overrides only the parts given as non-zero.
        val date = DateConverter.fromMillis(CalendarInstance.getInstance(), Date().time)
        if (year > 0) date.jalaliYear = year
        if (month > 0) date.jalaliMonth = month
        if (day > 0) date.jalaliDay = day
        var index: Int
        index = yearItems.indexOf(String.format(Locale.ENGLISH, "%02d", date.jalaliYear))
        // A part with no matching label leaves its picker where it was, but that part is still
        // stored in currentDate.
        if (index > -1) yearPicker.value = index
        index = months.indexOf(String.format(Locale.ENGLISH, "%02d", date.jalaliMonth))
        if (index > -1) monthPicker.value = index
        index = days.indexOf(String.format(Locale.ENGLISH, "%02d", date.jalaliDay))
        if (index > -1) dayPicker.value = index

        currentDate = date
        changeDateListener?.invoke(currentDate)
    }
}
