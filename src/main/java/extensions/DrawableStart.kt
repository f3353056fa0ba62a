package extensions

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A block of [color] at the text's start, a line high and [padding] px wide, [padding] px from the text. */
fun TextView.setDrawableStart(@ColorRes color: Int, padding: Int) {
    val block = ColorDrawable(ContextCompat.getColor(context, color)).apply { setBounds(0, 0, padding, lineHeight) }
    setCompoundDrawablesRelative(block, null, null, null)
    compoundDrawablePadding = padding
}
