package ui.graphics.measure.pixel

import android.content.Context
import kotlin.math.roundToInt

/** [dp] density-independent pixels in this screen's pixels. */
fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()
