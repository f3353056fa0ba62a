/*
 * Sends every URL that a pop-up WebView tries to load to another app, as an ACTION_VIEW intent
 * started from the fragment.
 */
package com.prisalin.internal_web_view.ui

import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.toUri

internal class ExternalUrlWebViewClient(private val fragment: FragmentInternalWebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                request?.url.toString().toUri()
            )
            fragment.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true on every path, so the pop-up never loads a page itself, even when no app
        // could open the URL.
        return true
    }
}
