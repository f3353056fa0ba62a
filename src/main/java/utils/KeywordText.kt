package utils

import android.widget.TextView
import extensions.setTextView

/** Writes [text] in [textView] with its [keywords] in bold. */
fun setText(textView: TextView, text: String, keywords: List<String>) = textView.setTextView(text, keywords)

/** Writes [text] here with its [keywords] in bold. */
fun TextView.setTextWithKeywords(text: String, keywords: List<String>) = setTextView(text, keywords)
