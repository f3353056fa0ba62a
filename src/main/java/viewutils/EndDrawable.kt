package viewutils

import android.widget.TextView
import androidx.annotation.DrawableRes

/** Shows [res] at the text's end (left in a right-to-left layout). */
fun TextView.setEndDrawable(@DrawableRes res: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, res, 0)
