package com.prisalin.common.clipboard

import android.content.Context
import app.common.util.extension.copyToClipboard

/** Copies a text to the clipboard (the referral page's code and share). */
object ClipboardHelper {
    fun copyText(context: Context, text: String) = context.copyToClipboard(text)
}
