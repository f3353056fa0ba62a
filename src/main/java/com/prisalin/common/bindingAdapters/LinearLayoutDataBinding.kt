/*
 * Uses the same layering as the card version but works on any View. Colours come as Ints converted
 * with ColorConverter.toColorInt, and the gradient runs top to bottom. The corner radius comes
 * from radiusDp converted with toPx rather than from a card radius. Layers stack as gradient,
 * image, placeholder, with the image added by a callback that rebuilds the background.
 */
package com.prisalin.common.bindingAdapters

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import colors.ColorConverter
import com.prisalin.imageloader.LoadWithGlide
import units.toPx

fun View.setCardBackgroundGradientColor(
    colors: List<Int>?,
    imageUrl: String?,
    radiusDp: Int,
    placeholder: Int? = null
){
    // Shared with the image callback, which inserts into it after the first background is set.
    val layers = mutableListOf<Drawable>()
    var withPlaceHolder = false
    colors?.map { ColorConverter.toColorInt(it) }?.let { listOfColorsInt ->
        if (listOfColorsInt.isNotEmpty())
            layers.add(
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    listOfColorsInt.let {
                        // a gradient needs at least two colours, so a single one is repeated
                        if (it.size == 1) {
                            it.toMutableList().let { newList ->
                                newList.add(it[0])
                                newList.toList()
                            }
                        } else {
                            it
                        }
                    }.toIntArray()
                ).apply {
                    // For example, radiusDp 0 gives square corners. The same conversion is reused
                    // for the image layer.
                    this.cornerRadius = radiusDp.toPx().toFloat()
                }
            )
    }
    placeholder?.let {
        ContextCompat.getDrawable(context, placeholder)?.let {
            layers.add(it)
            withPlaceHolder = true
        }
    }
    // Shown until the image arrives.
    background = LayerDrawable(layers.toTypedArray())
    imageUrl?.let {
        LoadWithGlide.loadDrawable(context, it,) {
            // the loaded image goes below the placeholder, which stays the top layer
            val imageSourceIndex = if (withPlaceHolder) {
                // With only a placeholder the size is 1, so the image goes to index 0, beneath it.
                // Without a placeholder the image is appended at the end.
                layers.size - 1
            } else {
                layers.size
            }
            layers.add(
                imageSourceIndex,
                RoundedBitmapDrawableFactory.create(
                    context.resources,
                    it?.toBitmap()
                ).apply {
                    this.cornerRadius = radiusDp.toPx().toFloat()
                }
            )
            // Rebuilt from the list, since the earlier LayerDrawable was made from a copied array.
            background = LayerDrawable(layers.toTypedArray())
        }
    }
}
