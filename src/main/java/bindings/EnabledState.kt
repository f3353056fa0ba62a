package bindings

import android.view.View

/** A form's button enabled or not as its inputs allow. */
fun setEnabledState(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}
