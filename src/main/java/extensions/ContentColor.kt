package extensions

import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The text's colour from [color] and its size, [size] in sp; spans of their own colour keep it. */
fun TextView.changeContentColor(@ColorRes color: Int, size: Int) {
    setTextColor(ContextCompat.getColor(context, color))
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
}
