package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

/** A part of a text and its style: a span (e.g. an underline), or a typeface style (Typeface.BOLD is 1). */
class TextSpan(val text: String, val style: Any)

/** [text] on [view], the first place each span's text stands in it styled. */
fun applySpans(view: TextView, text: String, spans: List<TextSpan>) {
    val spannable = SpannableString(text)
    spans.forEach { span ->
        val at = text.indexOf(span.text)
        if (at >= 0 && span.text.isNotEmpty()) {
            val what = (span.style as? Int)?.let { StyleSpan(it) } ?: span.style
            spannable.setSpan(what, at, at + span.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    view.text = spannable
}
