package extensions

import android.content.Context
import android.util.TypedValue

/** The theme's primary colour. */
fun Context.colorPrimary(): Int =
    TypedValue().also { theme.resolveAttribute(android.R.attr.colorPrimary, it, true) }.data
