/*
 * Binds MaterialButton icons loaded from a URL, with an optional size in dp converted with toPx
 * before loading, and sets the text colour from a colour string.
 */
package com.prisalin.common.bindingAdapters

import android.graphics.Color
import colors.ColorConverter
import com.google.android.material.button.MaterialButton
import com.prisalin.imageloader.LoadWithGlide
import units.toPx

fun MaterialButton.setIcon(imageUrl: String?, drawableSize: Int?) {
    // Null, empty or whitespace-only URLs clear the icon without loading anything.
    if (imageUrl != null && imageUrl.isNotBlank()) {
        LoadWithGlide.loadDrawable(
            context, imageUrl,
            drawableSize?.toPx()?.toInt()
        ) {
            icon = it
        }
    } else {
        icon = null
    }

}

fun MaterialButton.setIconEnd(imageUrl: String?, drawableSize: Int?) {
    if (imageUrl != null && imageUrl.isNotBlank()) {
        LoadWithGlide.loadDrawable(
            context, imageUrl,
            drawableSize?.toPx()?.toInt()
        ) {
            // Places the image in the end slot of the relative compound drawables, sized by its
            // intrinsic bounds.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, it, null)
        }
    } else {
        icon = null
    }
}

fun MaterialButton.setTextColor(color: String?) {
    // A null string falls back to Color.BLACK.
    setTextColor(
        color?.let { ColorConverter.parseColor(it) } ?: Color.BLACK
    )
}
