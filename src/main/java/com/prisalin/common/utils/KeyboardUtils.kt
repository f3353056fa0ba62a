package com.prisalin.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** Closes the soft keyboard of the window that [view] is in. */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Opens the soft keyboard for [view], or closes its window's. */
    fun setKeyboardVisible(view: View, visible: Boolean) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) else manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
