package texts

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows [text] with its HTML formatting (bold, links, line breaks). */
fun TextView.setFormattedText(text: String) {
    this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
