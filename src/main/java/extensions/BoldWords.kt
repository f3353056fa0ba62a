package extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

/** Shows [text] with each of [bolds] in bold wherever it stands in it. */
fun TextView.setTextView(text: String, bolds: List<String>) {
    val spannable = SpannableString(text)
    bolds.filter { it.isNotEmpty() }.forEach { bold ->
        var start = text.indexOf(bold)
        while (start >= 0) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + bold.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(bold, start + bold.length)
        }
    }
    this.text = spannable
}
