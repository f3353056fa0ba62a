package at

import android.content.res.ColorStateList
import androidx.annotation.ColorInt

/** One colour for every state of a view. */
fun @receiver:ColorInt Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)
