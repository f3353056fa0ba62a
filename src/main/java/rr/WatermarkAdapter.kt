/*
 * Applies a style resource as a TextView's text appearance through TextViewCompat.
 */
package rr

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

object WatermarkAdapter {
    fun applyTextStyle(view: TextView, @StyleRes style: Int) = TextViewCompat.setTextAppearance(view, style)
}
