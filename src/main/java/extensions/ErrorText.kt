package extensions

import android.widget.TextView

/** Shows a message's text (a dialog's title, header or description) on the view. */
fun TextView.setErrorText(text: String?) {
    this.text = text
}
