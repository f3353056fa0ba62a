package com.prisalin.app.android.ui.credit.validation.nationalCode

import android.widget.EditText

/** A field filled from the profile: it keeps no focus (the keyboard does not open on it). */
fun EditText.clearFocusOnTouch() {
    clearFocus()
    isFocusableInTouchMode = false
}
