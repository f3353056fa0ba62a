package spannable

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import spans.TextSpan

object SpannableHelper {
    /** [text] appended to [builder], the first place each span's text stands in it set in bold. */
    fun applySpans(builder: SpannableStringBuilder, text: String, spans: List<TextSpan>): Spannable {
        val start = builder.length
        builder.append(text)
        spans.forEach { span ->
            val at = text.indexOf(span.text)
            if (at >= 0) builder.setSpan(StyleSpan(Typeface.BOLD), start + at, start + at + span.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}

/** SpannableHelper.applySpans on this builder, as the credit scoring step's score screen calls it. */
fun SpannableStringBuilder.applySpans(text: String, spans: List<TextSpan>): Spannable = SpannableHelper.applySpans(this, text, spans)
