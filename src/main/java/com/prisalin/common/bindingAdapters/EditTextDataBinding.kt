/*
 * Adds EditText helpers that cap input length with an InputFilter and can close the soft keyboard
 * once the text reaches a given length. The combined helper applies the cap first, then watches
 * for that same length.
 */
package com.prisalin.common.bindingAdapters

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Each call registers another TextWatcher. The check runs on every change, so any edit that leaves
 * the text at or above the limit asks to hide the keyboard again.
 */
fun EditText.hideKeyBoardIfVisible(minLength: Int) {
    setOnTextChanged(this) {
        if (it.length >= minLength) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                windowToken, 0
            )
        }
    }
}

/**
 * Wraps a TextWatcher so only onTextChanged reports, passing the full current text as a String.
 * The other callbacks do nothing.
 */
private fun setOnTextChanged(
    text: EditText,
    listener: (String) -> Unit
) {
    text.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) { /*NOOP*/
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) { /*NOOP*/
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            listener(s.toString())
        }
    })
}

fun EditText.setMaxLength(maxLength: Int) {
    // Appends to the existing filters instead of replacing them, so earlier filters remain and,
    // with several length caps, the smallest one limits input.
    filters = filters.plus(InputFilter.LengthFilter(maxLength))
}

fun EditText.setMaxLengthAndHideKeyboard(maxLength: Int, hideKeyBoardIfLimitIsReached: Boolean?) {
    setMaxLength(maxLength)
    // Null or false only sets the cap.
    if (hideKeyBoardIfLimitIsReached == true) hideKeyBoardIfVisible(maxLength)
}
