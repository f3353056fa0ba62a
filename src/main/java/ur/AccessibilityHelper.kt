package ur

import android.view.View

/** Reads a text out to accessibility services from a view, a number in it digit by digit. */
object AccessibilityHelper {
    fun announce(view: View, text: String, number: String) =
        view.announceForAccessibility(text.replace(number, number.toList().joinToString(" ")))
}
