package com.prisalin.sdkv2.feature.userbankcard

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** The card pages beside the current one show smaller. */
class CardPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1f - 0.15f * abs(position).coerceAtMost(1f)
        page.scaleX = scale
        page.scaleY = scale
    }
}
