package com.prisalin.common.extension

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** Draws attention to a view: its elevation rises and falls back, [repeatCount] times more. */
fun View.setElevationAndPadding(repeatCount: Int) {
    ObjectAnimator.ofFloat(this, "elevation", elevation, elevation + 8 * resources.displayMetrics.density, elevation).apply {
        this.repeatCount = repeatCount
        repeatMode = ValueAnimator.RESTART
        duration = 300
    }.start()
}
