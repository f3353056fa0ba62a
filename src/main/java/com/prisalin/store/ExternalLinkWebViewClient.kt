/*
 * Hands every navigation in a pop-up WebView to an outside browser, using the context of the
 * fragment that owns it.
 */
package com.prisalin.store

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import browser.BrowserLauncher

class ExternalLinkWebViewClient(private val fragmentStore: FragmentStore) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        BrowserLauncher.open(fragmentStore.requireContext(), request?.url.toString())
        // Returning true stops the pop-up WebView from loading the URL itself.
        return true
    }
}
