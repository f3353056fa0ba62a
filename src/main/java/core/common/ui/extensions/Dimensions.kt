package core.common.ui.extensions

import android.content.Context
import android.util.TypedValue

/** [dp] density-independent pixels in this screen's pixels. */
fun Context.px(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
