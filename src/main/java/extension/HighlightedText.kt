package extension

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

/** Shows [text] with each of [highlights] in bold wherever it stands in the text. */
fun TextView.setHighlightedText(text: String, highlights: List<String>) {
    val spannable = SpannableString(text)
    highlights.filter { it.isNotEmpty() }.forEach { phrase ->
        var start = text.indexOf(phrase)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(phrase, start + phrase.length)
        }
    }
    setText(spannable)
}
