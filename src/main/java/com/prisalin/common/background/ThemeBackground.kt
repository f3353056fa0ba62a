package com.prisalin.common.background

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The view's background: [drawable] when one is given, else the colour resource [colorRes]. */
fun applyThemeBackground(view: View, @ColorRes colorRes: Int, drawable: Drawable?) {
    view.background = drawable ?: ColorDrawable(ContextCompat.getColor(view.context, colorRes))
}

/** The view's background in [color], an ARGB colour. */
fun viewThemeBackground(view: View, @ColorInt color: Int) = view.setBackgroundColor(color)
