/*
 * Registers an app-wide Glide module that sends network loads through an OkHttpClient taken from
 * Koin. It also sets Glide's log level to debug.
 */
package com.prisalin.imageloader

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.InputStream

@GlideModule
class OkHttpGlideModule : AppGlideModule(), KoinComponent {

    /**
     * Lazily injected and first read in registerComponents, so Koin must be started with this
     * named client before Glide initialises.
     */
    private val client: OkHttpClient by inject(named("GLIDE_OKHTTP"))

    /**
     * Replacing, rather than appending, makes OkHttp the loader used for GlideUrl to InputStream
     * fetches.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }

    /**
     * Keeps the default builder options and raises Glide's own logging to DEBUG.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setLogLevel(Log.DEBUG)
    }
}
