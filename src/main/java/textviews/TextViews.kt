package textviews

import android.widget.TextView

/** Shows the text. */
fun TextView.applyText(value: String) {
    text = value
}
