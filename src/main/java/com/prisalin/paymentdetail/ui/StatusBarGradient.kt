package com.prisalin.paymentdetail.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/**
 * The status bar in the screen's [color] (transparent over a [translucent] screen), the window's
 * background [background] when one is given, and dark icons when [lightStatusBar].
 */
fun Fragment.setGradient(background: Drawable?, @ColorInt color: Int, translucent: Boolean, lightStatusBar: Boolean) {
    val window = activity?.window ?: return
    background?.let { window.setBackgroundDrawable(it) }
    window.statusBarColor = if (translucent) Color.TRANSPARENT else color
    WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = lightStatusBar
}
