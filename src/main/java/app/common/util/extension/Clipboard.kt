package app.common.util.extension

import android.content.Context

/** Puts [text] on the clipboard as plain text. */
fun copyToClipboard(context: Context, text: String) = context.copyToClipboard(text)
