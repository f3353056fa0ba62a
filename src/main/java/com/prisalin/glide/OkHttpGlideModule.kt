/*
 * Configures the app's Glide setup with debug-level logging, and passes the registry a loader
 * factory for GlideUrl-to-InputStream loads built around the OkHttp client that Koin provides
 * under the glide_ok_http qualifier.
 */
package com.prisalin.glide

import android.content.Context
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OkHttpGlideModule : AppGlideModule(), KoinComponent {

    /**
     * OkHttp client for loading images
     */
    private val client: OkHttpClient by inject(named("glide_ok_http"))

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setLogLevel(Log.DEBUG)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Reading client here resolves the lazy Koin injection, so Koin must already be started by
        // the time Glide initializes and registers its components.
        registry.r(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }
}
