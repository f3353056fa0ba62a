package views

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/** The text's colour and size (sp). */
fun applyTextStyle(view: TextView, @ColorRes color: Int, sizeSp: Int) {
    view.setTextColor(ContextCompat.getColor(view.context, color))
    view.textSize = sizeSp.toFloat()
}

/** The text, read as HTML. */
fun setHtmlText(view: TextView, html: String) {
    view.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
