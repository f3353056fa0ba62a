package ur

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/** An input field's clear button: the icon at its end. */
object InputViewBindings {
    /** A tap on the field's end icon empties the field and calls [onClear]. */
    @SuppressLint("ClickableViewAccessibility")
    fun onClearClicked(field: EditText, onClear: () -> Unit) {
        field.setOnTouchListener { _, event ->
            val rtl = field.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val onIcon = field.compoundDrawablesRelative[2] != null && event.action == MotionEvent.ACTION_UP &&
                if (rtl) event.x <= field.totalPaddingLeft else event.x >= field.width - field.totalPaddingRight
            if (onIcon) {
                field.setText("")
                onClear()
            }
            onIcon
        }
    }
}
