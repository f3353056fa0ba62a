package util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour resource [id] as a colour, for this context's theme (the mobile bill page's background). */
fun Context.getColorFromRes(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
