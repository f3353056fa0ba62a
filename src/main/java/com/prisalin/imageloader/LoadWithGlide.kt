/*
 * Helpers that start Glide image loads into views or callbacks. Most of them first resolve
 * relative paths against a base URL injected from Koin. Each helper fixes its own mix of sizing,
 * caching, placeholder and crop. An empty url makes most of them return without starting any
 * request.
 */
package com.prisalin.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

object LoadWithGlide : KoinComponent{

    /**
     * Resolved lazily on first use, so the Koin definition named IMAGE_URL must exist before any
     * relative url is loaded.
     */
    private val baseUrl: String by inject(named("IMAGE_URL"))

    /**
     * Resolve URL: prepend base URL only if it's a relative path.
     * Full URLs (http/https) are used as-is.
     */
    private fun resolveUrl(url: String): String {
        return if (url.startsWith("http")) url else baseUrl + url
    }

    /**
     * The callback never runs for an empty url. With imageSize it asks for a square of that many
     * pixels, and without it the target's default size is used.
     */
    fun loadDrawable(context: Context, url: String,imageSize: Int?=null, callBack:(Drawable)->Unit){
        if (url.isNotEmpty()) {
            val fullUrl = resolveUrl(url)
            if (imageSize!=null){
                Glide.with(context)
                    .load(fullUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Drawable>(imageSize, imageSize) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            callBack(resource)
                        }

                        // This target keeps no reference to the drawable, so there is nothing to
                        // drop here; whoever received it in the callback owns it.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }else{
                Glide.with(context).load(fullUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : CustomTarget<Drawable>(){
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        callBack(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
            }

        }

    }
    /**
     * A null view or empty url starts nothing; a null imageSize loads at original size.
     */
    fun loadImage(view: ImageView?, url: String, imageSize: Int?=null){
        view?.let {
            if (url.isNotEmpty()) {
                val fullUrl = resolveUrl(url)
                Glide.with(it)
                    .load(fullUrl).override(imageSize ?: Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(it)
            }
        }
    }

    /**
     * The bytes go to Glide as they are, with no url resolution and no explicit cache settings.
     */
    fun loadBytes(imageView: ImageView, decodedBytes: ByteArray) {
        Glide.with(imageView)
            .load(decodedBytes)
            .into(imageView)
    }

    /**
     * With skipCache, the signature is the current time and the memory cache is bypassed, so each
     * call gets a fresh key. Otherwise the key is fullUrl. An overrideSize of 0 or below means
     * original size, a null placeholder passes 0, and the result is always circle-cropped.
     */
    fun loadWithOptions(view: ImageView?, url: String, skipCache: Boolean = false, overrideSize: Int = 0, placeholderRes: Int? = null) {
        view?.let {
            if (url.isNotEmpty()) {
                val fullUrl = resolveUrl(url)
                Glide.with(it)
                    .load(fullUrl)
                    .placeholder(placeholderRes ?: 0)
                    .override(if (overrideSize > 0) overrideSize else Target.SIZE_ORIGINAL)
                    .signature(ObjectKey(if (skipCache) System.currentTimeMillis().toString() else fullUrl))
                    .skipMemoryCache(skipCache)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(it)
            }
        }
    }

    /**
     * Unlike the other url helpers, this passes url to Glide unresolved, so a relative path is not
     * prefixed with the base URL.
     */
    fun loadSimple(imageView: ImageView, url: String) {
        if (url.isNotEmpty()) {
            Glide.with(imageView)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView)
        }
    }

    /**
     * Rounds corners by radius pixels and passes 0 as the placeholder when placeholderRes is null.
     */
    fun loadWithTransform(imageView: ImageView, url: String, radius: Int, placeholderRes: Int? = null) {
        if (url.isNotEmpty()) {
            val fullUrl = resolveUrl(url)
            val request = Glide.with(imageView.context).load(fullUrl)
            request.transform(RoundedCorners(radius))
            request.placeholder(placeholderRes ?: 0)
                .into(imageView)
        }
    }
}
