package com.prisalin.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

object LoadWithGlide : KoinComponent {

    /**
     * Resolved from Koin under the "image_url" qualifier on first access, not when the object is
     * created.
     */
    private val baseUrl: String by inject(named("image_url"))

    private fun resolveUrl(imgUrl: String): String {
        // Anything starting with "http" (including "https") is used as given; other values are
        // appended directly, so baseUrl plus "img/a.png" adds no separator.
        return if (imgUrl.startsWith("http")) {
            imgUrl
        } else {
            baseUrl + imgUrl
        }
    }

    /**
     * Load [imgUrl] in [imageView] using Glide
     * @param imageView the target view, nothing is loaded when it is null
     * @param imgUrl the url to load, if the url doesn't start with "http" the base url is prepended
     * @param placeholder optional resource id passed on to the request
     */
    fun loadImage(
        imageView: ImageView?,
        imgUrl: String,
        placeholder: Int? = null
    ) {
        if (imageView == null) return
        // An empty url starts no request and leaves the view unchanged.
        if (imgUrl.isNotEmpty()) {
            val url = resolveUrl(imgUrl)
            Glide.with(imageView).load(url).v0(placeholder).h(
                c2.a_2.a
            ).into(imageView)
        }
    }

}
