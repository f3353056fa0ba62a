/*
 * Hides the keyboard of the wrapped view whenever an event's getContent returns non-null. Null
 * content leaves the keyboard as it is.
 */
package com.prisalin.carDebtInfo.barcode

import android.view.View
import androidx.lifecycle.Observer
import com.prisalin.common.utils.Event
import com.prisalin.common.utils.KeyboardUtils

class ViewObserver(private val view: View) : Observer<Event<Unit>> {
    override fun onChanged(value: Event<Unit>) {
        if (value.getContent() != null)
            KeyboardUtils.hideKeyboard(view)
    }
}
