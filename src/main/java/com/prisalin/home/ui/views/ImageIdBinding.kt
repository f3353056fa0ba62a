package com.prisalin.home.ui.views

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.prisalin.imageloader.LoadWithGlide

/** A layout's `app:imageId="@{...}"` (a mini app's icon, its image badge): the image of that id, or none. */
@BindingAdapter("imageId")
fun setImageId(view: ImageView, imageId: String?) {
    if (imageId.isNullOrEmpty()) view.setImageDrawable(null) else LoadWithGlide.loadImage(view, imageId)
}
