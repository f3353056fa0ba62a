package spans

/** A part of a text to be marked where it stands in the text (see spannable.SpannableHelper). */
data class TextSpan(val text: String)

object TextSpans {
    fun span(text: String) = TextSpan(text)
}
