/*
 * Builds a MaterialCardView background as a stack of layers: an optional left-to-right gradient
 * from colour strings, an optional placeholder drawable, and an image fetched by URL. The layer
 * list is shared between the setup code and the image callback. The background is set first
 * without the image, then rebuilt once the image arrives. Corners of the gradient and image follow
 * the card's own radius.
 */
package com.prisalin.common.bindingAdapters

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import colors.ColorConverter
import com.google.android.material.card.MaterialCardView
import com.prisalin.imageloader.LoadWithGlide

fun MaterialCardView.setCardBackgroundGradientColor2(
    colors: List<String>?,
    imageUrl: String?,
    placeholder: Int?
) {
    // Order matters: index 0 is the gradient when colours are given, then the placeholder, and the
    // image is later inserted between them.
    val layers = mutableListOf<Drawable>()
    var withPlaceHolder = false
    // Each string goes through ColorConverter.parseColor. A null list adds no gradient, and an
    // empty one is skipped by the check below.
    colors?.map { ColorConverter.parseColor(it) }?.let { listOfColorsInt ->
        if (listOfColorsInt.isNotEmpty())
            layers.add(
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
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
                    this.cornerRadius = radius
                }
            )
    }
    placeholder?.apply {
        ContextCompat.getDrawable(context, this)?.let {
            layers.add(it)
            withPlaceHolder = true
        }
    }
    // Set now so the gradient and placeholder show while the image loads. With no colours and no
    // placeholder this is an empty LayerDrawable.
    background = LayerDrawable(layers.toTypedArray())
    imageUrl?.let {
        LoadWithGlide.loadDrawable(context, it,) {
            // the loaded image goes below the placeholder, which stays the top layer
            val imageSourceIndex = if (withPlaceHolder) {
                // With a gradient and a placeholder the list holds two items, so the image lands
                // at index 1, giving gradient, image, placeholder.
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
                    this.cornerRadius = radius
                }
            )
            // A new LayerDrawable is needed because the earlier one was built from a copied array
            // and does not see the list change.
            background = LayerDrawable(layers.toTypedArray())
        }
    }

}
