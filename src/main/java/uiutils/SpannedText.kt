package uiutils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

/** A part of a text and its span: a span object, or a Typeface style (1 is bold). */
data class SpanItem(val text: String, val span: Any)

/** Shows [text] with each item's span on the item's first occurrence in it. */
fun setSpannedText(textView: TextView, text: String, items: List<SpanItem>) {
    val spanned = SpannableString(text)
    items.forEach { item ->
        val start = text.indexOf(item.text)
        if (item.text.isEmpty() || start < 0) return@forEach
        val span = (item.span as? Int)?.let { StyleSpan(it) } ?: item.span
        spanned.setSpan(span, start, start + item.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = spanned
}
