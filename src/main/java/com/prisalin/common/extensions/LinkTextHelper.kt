/*
 * Colours only the second part of a two-part text on a text view; the span is counted back from
 * the end, so the first part can be any length.
 */
package com.prisalin.common.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A text followed by a link part, the link part in the highlight colour. */
object LinkTextHelper {
    fun setLinkText(textView: TextView, linkText: Pair<String, String>, @ColorRes highlightColor: Int) {
        val text = SpannableString("${linkText.first} ${linkText.second}")
        // For ("Have an account?", "Log in") the text is 23 characters, and the colour covers 17
        // to 23.
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(textView.context, highlightColor)),
            text.length - linkText.second.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = text
    }
}
