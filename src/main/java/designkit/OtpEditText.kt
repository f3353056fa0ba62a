package designkit

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * The OTP view's input: it spans the view behind the boxes and holds the digits typed; the boxes
 * show them, so its own text, cursor and background stay hidden.
 */
class OtpEditText(context: Context) : AppCompatEditText(context) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        background = null
        setTextColor(Color.TRANSPARENT)
    }

    fun clearText() {
        text?.clear()
    }

    fun disable() {
        isEnabled = false
    }

    fun enable() {
        isEnabled = true
    }

    /** Focuses the input and opens the keyboard for it. */
    fun requestInputFocus() {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
