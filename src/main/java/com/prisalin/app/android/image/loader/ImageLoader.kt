package com.prisalin.app.android.image.loader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Transformation

/** Loads a remote image into a view, optionally transformed, with a placeholder shown meanwhile. */
interface ImageLoader {
    fun load(
        url: String?,
        transformation: Transformation? = null,
        @DrawableRes placeholder: Int? = null,
        imageView: ImageView
    )
}
