package extensions

import android.widget.EditText

/** Shows [text] in the field unless it already shows it (so a field's own typing, fed back, is not set again). */
fun EditText.updateText(text: String?) {
    if (this.text?.toString().orEmpty() != text.orEmpty()) setText(text)
}
