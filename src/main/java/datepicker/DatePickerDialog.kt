package datepicker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import calendarcore.CalendarInstance
import java.util.Calendar

/**
 * The Jalali date picker the forms open: a year, month and day wheel,
 * starting at the date given (today where none is), the day bounded by the month's length; the
 * date set is handed to the listener with the code the picker was opened with (or to the target
 * fragment with its request code, which also hears the picker's dismissal).
 */
class DatePickerDialog : DialogFragment() {

    interface DatePickerDialogListener {
        fun onDateSet(year: String, month: String, day: String, everyWeek: Int)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    private var listener: DatePickerDialogListener? = null

    fun setListener(listener: DatePickerDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = CalendarInstance.getInstance()
        val now = Calendar.getInstance()
        val today = calendar.toJalali(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
        val args = requireArguments()
        fun start(key: String, index: Int) = args.getInt(key).takeIf { it > 0 } ?: today[index]
        // a card's expiry: this year and the ten after it, year and month alone, handed on as two digits each
        val expiry = args.getBoolean(EXPIRY)
        val year = if (expiry) wheel(today[0], today[0] + 10, start(YEAR, 0)) else wheel(today[0] - 100, today[0], start(YEAR, 0))
        val month = wheel(1, 12, start(MONTH, 1))
        val day = wheel(1, calendar.monthLength(year.value, month.value), start(DAY, 2))
        val bound = NumberPicker.OnValueChangeListener { _, _, _ -> day.maxValue = calendar.monthLength(year.value, month.value) }
        year.setOnValueChangedListener(bound)
        month.setOnValueChangedListener(bound)
        val wheels = LinearLayout(requireContext()).apply {
            addView(year)
            addView(month)
            if (!expiry) addView(day)
        }
        return AlertDialog.Builder(requireContext())
            .setView(wheels)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (listener ?: targetFragment as? DatePickerDialogListener)
                    ?.onDateSet(if (expiry) "%02d".format(year.value % 100) else year.value.toString(),
                        if (expiry) "%02d".format(month.value) else month.value.toString(), day.value.toString(), args.getInt(CODE, targetRequestCode))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        (targetFragment as? OnDismissListener)?.onDismiss()
    }

    private fun wheel(min: Int, max: Int, value: Int) = NumberPicker(requireContext()).apply {
        minValue = min
        maxValue = max
        this.value = value.coerceIn(min, max)
    }

    companion object {
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val CODE = "code"
        private const val EXPIRY = "expiry"

        fun newInstance(year: Int, month: Int, day: Int, code: Int) = DatePickerDialog().apply {
            arguments = bundleOf(YEAR to year, MONTH to month, DAY to day, CODE to code)
        }

        /** A picker for the target fragment: the date set goes to it with its request code. */
        fun newInstance(year: String, month: String, day: String) = DatePickerDialog().apply {
            arguments = bundleOf(YEAR to year.toInt(), MONTH to month.toInt(), DAY to day.toInt())
        }

        /** A card expiry's picker for the target fragment (the wallet tab's card step), from the month and year picked, if any. */
        fun newInstance(month: String, year: String) = DatePickerDialog().apply {
            arguments = bundleOf(YEAR to (year.toIntOrNull() ?: 0), MONTH to (month.toIntOrNull() ?: 0), EXPIRY to true)
        }
    }
}
