/*
 * Provides helpers for dp-to-pixel conversion, card backgrounds and card-number text.
 * setCardBackgroundGradientColor builds a layer list from an optional left-to-right gradient and
 * an optional placeholder and sets it at once. When the loader later delivers the image, it
 * inserts a rounded copy into that same captured list and rebuilds the background. toCardFormat
 * groups an existing string by four, while padCardNumber fills a fixed sixteen-slot mask from
 * short or null input.
 */
package com.prisalin.design_system.tools

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import com.google.android.material.card.MaterialCardView
import com.prisalin.imageloader.LoadWithGlide

/**
 * Uses the system display density, not any context's configuration: 8f at density 2.0 gives 16f.
 */
fun Float.dpToPx(): Float {
    return this * Resources.getSystem().displayMetrics.density
}

fun Int.intDpToPx(): Float = this.toFloat().dpToPx()

fun MaterialCardView.setCardBackgroundGradientColor(
    colorNames: List<String>?,
    gradientImageUrl: String?,
    placeholderResId: Int? = null
) {

    // 1) Layer list: gradient (if any) + placeholder drawable (if any)
    val layers = mutableListOf<Drawable>()

    // Colors that ColorResolver cannot parse are dropped, and if none remain no gradient layer is
    // added. A single color is doubled because a gradient needs two, which gives a flat fill.
    colorNames
        ?.mapNotNull(ColorResolver::parseColor)
        ?.takeIf { it.isNotEmpty() }
        ?.let { colors ->
            val safeColors = if (colors.size == 1) colors + colors[0] else colors
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, safeColors.toIntArray())
                .apply { cornerRadius = radius }
                .also(layers::add)
        }

    // placeholder is kept as the top layer
    var hasPlaceholder = false
    // A null id or a missing drawable leaves the placeholder out. hasPlaceholder records this for
    // the later image insert.
    placeholderResId?.let {
        ContextCompat.getDrawable(context, it)?.let { placeholderDrawable ->
            layers.add(placeholderDrawable)
            hasPlaceholder = true
        }
    }

    // Set immediately so the gradient and placeholder show before the image arrives; with no
    // layers this is an empty LayerDrawable.
    background = LayerDrawable(layers.toTypedArray())

    // 2) Load image with LoadWithGlide (rounded)
    gradientImageUrl?.let { url ->
        LoadWithGlide.loadDrawable(context, url) { drawable ->
            // the image goes below the placeholder if there is one, otherwise on top
            val targetIdx = if (hasPlaceholder) layers.size - 1 else layers.size

            val roundedDrawable = RoundedBitmapDrawableFactory.create(
                /* res = */ context.resources,
                /* bitmap = */ drawable?.toBitmap()
            ).apply {
                cornerRadius = radius
            }

            // LayerDrawable draws index 0 at the bottom. With a gradient and a placeholder the
            // size is 2, so the image goes to index 1, between them.
            layers.add(targetIdx, roundedDrawable)
            // A new LayerDrawable is needed because the earlier one was built from a copied array,
            // so the list change does not reach it.
            background = LayerDrawable(layers.toTypedArray())
        }
    }
}


fun String.toCardFormat(spacer: String): String {
    // A capacity of 19 fits sixteen characters plus three one-character spacers; the builder grows
    // if it needs more.
    val builder = StringBuilder(19)
    val chunks = this.chunked(4)
    val size = chunks.size
    // Spacers go only between chunks, and a short last chunk is kept: "123456" with "-" gives
    // "1234-56".
    for ((index, chunk) in chunks.withIndex()) {
        builder.append(chunk).apply {
            if (index < size - 1) append(spacer)
        }
    }
    return builder.toString()
}

// 16 slots, missing digits are filled with the holder, a spacer after every 4 slots
fun padCardNumber(input: String?, spacer: String, holder: String): String {
    val builder = StringBuilder(19)
    // Null counts as empty, which gives sixteen holders; characters past the sixteenth are
    // ignored.
    val chars = (input ?: "").toCharArray()
    var i = 0
    while (i < 16) {
        builder.append(if (i < chars.size) chars[i] else holder)
        // The pre-increment makes i count filled slots, so a spacer follows slots 4, 8, 12 and 16:
        // "1234" with "-" and "*" gives "1234-****-****-****-".
        if (++i % 4 == 0) {
            builder.append(spacer)
        }
    }
    return builder.toString()
}
