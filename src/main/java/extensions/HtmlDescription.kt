package extensions

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows a server's description, which may hold HTML marks (bold, colour, line breaks). */
fun TextView.setHtmlDescription(description: String) {
    text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
