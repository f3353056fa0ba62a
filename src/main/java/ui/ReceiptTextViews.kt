package ui

import android.graphics.Paint
import android.util.Patterns
import android.widget.TextView

/** The receipt's top description: a link shows underlined, the rest as plain text on its background colour. */
fun String.isHyperLink(): Boolean = Patterns.WEB_URL.matcher(trim()).matches()

fun TextView.setTextWithUnderline(value: String) {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    text = value
}

fun TextView.applyBackground(color: Int) {
    setBackgroundColor(color)
}
