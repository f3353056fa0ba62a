package com.prisalin.app.android.ui.topUp

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** [dp] density-independent pixels in this screen's whole pixels. */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/** [dp] density-independent pixels at the system's display density, where no context is at hand. */
fun dpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
