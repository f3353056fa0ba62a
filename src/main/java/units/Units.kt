package units

import android.content.res.Resources
import android.util.TypedValue

/** This many density-independent pixels in the screen's pixels. */
fun Int.toPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)
