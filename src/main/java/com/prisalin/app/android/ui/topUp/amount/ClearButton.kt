package com.prisalin.app.android.ui.topUp.amount

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.prisalin.app.android.R

/** The field shows its clear icon (at its end) while it holds text. */
fun EditText.setupClearButton() {
    val show = { setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (text.isNullOrEmpty()) 0 else R.drawable.ic_clear, 0) }
    doAfterTextChanged { show() }
    show()
}
