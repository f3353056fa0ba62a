/*
 * Turns named parts of a TextView's current text into tappable links, each with its own listener.
 */
package spannable

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Each link's text, where it stands in the text, runs its listener when tapped. */
fun TextView.clickable(vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(text)
    for ((link, listener) in links) {
        // Only the first place the link text appears gets a span; link text that is not found is
        // skipped.
        val start = text.indexOf(link)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)
        }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without this movement method, the spans receive no taps.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}
