package styledtext

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import com.prisalin.navigation.model.traffic_infringement.PayDescription

/** A config's description: its note, each of its bold words set bold; none clears the text. */
fun TextView.setColored(description: PayDescription?) {
    val note = description?.note.orEmpty()
    text = SpannableString(note).apply {
        description?.bolds.orEmpty().filter { it.isNotEmpty() }.forEach { bold ->
            var at = note.indexOf(bold)
            while (at >= 0) {
                setSpan(StyleSpan(Typeface.BOLD), at, at + bold.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                at = note.indexOf(bold, at + bold.length)
            }
        }
    }
}
