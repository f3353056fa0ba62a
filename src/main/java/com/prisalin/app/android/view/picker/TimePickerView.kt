/*
 * Shows an hour wheel and a minute wheel and keeps currentTime in step with them. Construction
 * inflates the layout, fills both wheels, then selects the device's current time. After that, each
 * wheel's change listener rebuilds currentTime from the changed field and the other stored field,
 * then passes it to timeChangeListener. The third TimeValue argument is always toMillis, the
 * milliseconds since midnight for that hour and minute. advanceHour moves the hour from code
 * without notifying the listener.
 */
package com.prisalin.app.android.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.prisalin.app.android.R
import time.TimeValue
import java.util.Calendar
import java.util.Locale

class TimePickerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var hours: Array<String>
    private lateinit var minutes: Array<String>
    private lateinit var pickerMinutes: NumberPicker
    private lateinit var pickerHour: NumberPicker

    var currentTime: TimeValue = TimeValue(0, 0, 0)
    var timeChangeListener: ((TimeValue) -> Unit)? = null

    init {
        initViews(context, attrs)
    }

    /**
     * Order matters here. The pickers must be found before setup fills them, and setup must run
     * before selectNow, which reads the lateinit hours and minutes arrays.
     */
    private fun initViews(context: Context, attrs: AttributeSet) {
        View.inflate(context, R.layout.view_time_picker, this)
        pickerMinutes = findViewById(R.id.picker_minutes)
        pickerHour = findViewById(R.id.picker_hour)
        setupHours()
        setupMinutes()
        currentTime = selectNow()
    }

    private fun setupHours() {
        // Labels are unpadded, "0" to "23", so wheel index n shows hour n.
        hours = Array(24) { String.format(Locale.ENGLISH, "%d", it) }
        pickerHour.displayedValues = hours
        pickerHour.minValue = 0
        pickerHour.maxValue = hours.size - 1
        pickerHour.setOnValueChangedListener { _, _, newVal ->
            val hour = hours[newVal].toInt()
            currentTime = TimeValue(hour, currentTime.minute, hour.toMillis(currentTime.minute))
            timeChangeListener?.invoke(currentTime)
        }
    }

    private fun setupMinutes() {
        // Labels are zero-padded, "00" to "59", so index n still shows minute n.
        minutes = Array(60) { String.format(Locale.ENGLISH, "%02d", it) }
        pickerMinutes.displayedValues = minutes
        pickerMinutes.minValue = 0
        pickerMinutes.maxValue = minutes.size - 1
        pickerMinutes.setOnValueChangedListener { _, _, newVal ->
            val minute = minutes[newVal].toInt()
            currentTime = TimeValue(currentTime.hour, minute, currentTime.hour.toMillis(minute))
            timeChangeListener?.invoke(currentTime)
        }
    }

    private fun selectNow(): TimeValue {
        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)
        val indexHour = hours.indexOf(String.format(Locale.ENGLISH, "%d", hour))
        if (indexHour > -1) pickerHour.value = indexHour
        val indexMinute = minutes.indexOf(String.format(Locale.ENGLISH, "%02d", minute))
        if (indexMinute > -1) pickerMinutes.value = indexMinute
        currentTime = TimeValue(hour, minute, hour.toMillis(minute))
        return currentTime
    }

    /**
     * Wraps 23 back to 0 and keeps the minute; timeChangeListener is not invoked.
     */
    fun advanceHour() {
        val currentValue = (currentTime.hour + 1) % 24
        pickerHour.value = currentValue
        currentTime = TimeValue(currentValue, currentTime.minute, currentValue.toMillis(currentTime.minute))
    }

    /**
     * For example, 13.toMillis(5) = 13 * 3600000 + 5 * 60000 = 47,100,000. The product is computed
     * as Int before widening to Long.
     */
    private fun Int.toMillis(minute: Int) = (this * 3600000 + minute * 60000).toLong()
}
