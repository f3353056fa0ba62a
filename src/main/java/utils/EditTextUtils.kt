package utils

import android.widget.EditText

object EditTextUtils {
    /** Takes the field out of editing (its focus), leaving its text for the caller to read. */
    fun clearText(editText: EditText) {
        editText.clearFocus()
    }
}
