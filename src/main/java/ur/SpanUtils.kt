package ur

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Spans for texts shown in parts of different colours (the social payment link's base and path). */
object SpanUtils {
    /** [text] drawn in [color]. */
    fun color(text: String, color: Int): SpannableString = SpannableString(text).apply {
        setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
