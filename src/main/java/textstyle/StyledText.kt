package textstyle

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

/** A part of a text to be marked where it first stands in the text. */
sealed class TextStyle(val part: String) {
    abstract fun span(): Any
}

/** The part underlined. */
class UnderlineStyle(part: String) : TextStyle(part) {
    override fun span(): Any = UnderlineSpan()
}

/** The part in bold. */
class HighlightStyle(part: String) : TextStyle(part) {
    override fun span(): Any = StyleSpan(Typeface.BOLD)
}

/** [text] on [textView], each style's part marked where it first stands (a part not in the text is left). */
fun setStyledText(textView: TextView, text: String, styles: List<TextStyle>) {
    val styled = SpannableString(text)
    styles.forEach { style ->
        val at = if (style.part.isEmpty()) -1 else text.indexOf(style.part)
        if (at >= 0) styled.setSpan(style.span(), at, at + style.part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = styled
}
