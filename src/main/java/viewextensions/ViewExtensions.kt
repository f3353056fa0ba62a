package viewextensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows the soft keyboard if it is hidden and hides it if it is shown (forced: shown until hidden explicitly). */
@Suppress("DEPRECATION")
fun View.toggleKeyboard(forced: Boolean) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .toggleSoftInput(if (forced) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT, 0)
}
