/*
 * Shows a web page inside a fragment, with the URL, title, toolbar and accept-button flags and
 * analytics tags all taken from its arguments. The fragment serves as TermsView for
 * PresenterWebView, which it registers with the lifecycle in onCreate and onDestroy. The presenter
 * calls back into loadPage with request headers and into navigateBack. Accept clicks reach the
 * presenter as a throttled stream through getAcceptTacPublisher. While a page loads, the progress
 * bar follows the WebView's progress and is hidden once the page finishes.
 */
package com.prisalin.app.android.ui.webView

import com.prisalin.app.android.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import extensions.eventOnClick
import java.util.concurrent.TimeUnit
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import io.reactivex.Observable
import webview.TermsView

class FragmentWebView : FragmentBase(), TermsView {
    /*Presenter*/
    private val presenter: PresenterWebView by inject()
    private val analytics: AnalyticsTracker by inject(qualifier = named("firebase"))
    /**
     * Each argument is read once, on first use; when arguments is null the fallback applies, so
     * pageUrl becomes an empty string.
     */
    private val pageUrl by lazy { arguments?.getString("url") ?: "" }
    private val pageTitle by lazy { arguments?.getString("title") ?: "" }
    /**
     * The true fallback only covers null arguments: a bundle without the showToolbar key makes
     * Bundle.getBoolean return false, which hides the toolbar.
     */
    private val showToolbar by lazy { arguments?.getBoolean("showToolbar") ?: true }
    private val showAcceptTac by lazy { arguments?.getBoolean("showAcceptTac") ?: false }
    /**
     * An empty enterTag or exitTag skips the matching analytics event in onViewCreated or
     * onDestroy.
     */
    private val enterTag by lazy { arguments?.getString("enterTag") ?: "" }
    private val exitTag by lazy { arguments?.getString("exitTag") ?: "" }

    /**
     * Built on first access with requireView(), so it must first be read once the view exists, and
     * later reads reuse the same stream. throttleFirst passes only the first click in each second:
     * taps at 0 ms and 300 ms give one event, and a tap at 1200 ms gives another.
     */
    private val acceptTac by lazy {
        requireView().findViewById<ButtonProgress>(R.id.btnSubmit).eventOnClick()
            .throttleFirst(1, TimeUnit.SECONDS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_terms_conditions, container, false)
    }

    override fun onDestroy() {
        if (exitTag.isNotEmpty()) analytics.logEvent(exitTag)
        super.onDestroy()
        lifecycle.c(presenter)
    }

    override fun getAcceptTacPublisher(): Observable<Any> {
        return acceptTac
    }

    /*Lifecycle Methods*/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (enterTag.isNotEmpty()) analytics.logEvent(enterTag)
        // toolbar_2 is always hidden and the WebView always shown; only toolbarTerms and the
        // submit button depend on the arguments.
        requireView().findViewById<Toolbar>(R.id.toolbar_2).visibility = View.GONE
        requireView().findViewById<WebView>(R.id.webViewTac).visibility = View.VISIBLE
        if (showAcceptTac)
            requireView().findViewById<ButtonProgress>(R.id.btnSubmit).visibility =
                View.VISIBLE
        else requireView().findViewById<ButtonProgress>(R.id.btnSubmit).visibility =
            View.GONE

        if (!showToolbar) {
            requireView().findViewById<Toolbar>(R.id.toolbarTerms).visibility = View.GONE
        } else requireView().findViewById<Toolbar>(R.id.toolbarTerms).apply {
            visibility = View.VISIBLE
            setupToolbar(
                view = this, title = pageTitle, icStart = R.drawable.ic_close_black_24dp,
                onStartClicked = {
                    findNavController().z()
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.a(presenter)
    }

    /**
     * Called from the presenter's render, which sends the headers map along with the request for
     * pageUrl.
     */
    override fun loadPage(headers: Map<String, String>) {

        requireView().findViewById<WebView>(R.id.webViewTac).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
            }
            loadUrl(pageUrl, headers)
            requireView().findViewById<MaterialProgressBar>(R.id.wvProgress).visibility =
                View.VISIBLE
            // Progress restarts at 0 out of 100 on each load, which matches the 0–100 values that
            // WebChromeClient reports.
            requireView().findViewById<MaterialProgressBar>(R.id.wvProgress).progress = 0
            requireView().findViewById<MaterialProgressBar>(R.id.wvProgress).max = 100
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The fragment's view is looked up inside each callback, so a callback that
                    // arrives after the view is gone does nothing.
                    this@FragmentWebView.view?.findViewById<ProgressBar?>(R.id.wvProgress)?.apply {
                        progress = newProgress
                    }
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    this@FragmentWebView.view?.findViewById<View?>(R.id.wvProgress)?.apply {
                        visibility = View.GONE
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                }
            }
        }
    }

    override fun navigateBack() {
        findNavController().z()
    }

    /**
     * Falls back to 0 when the fragment has no context.
     */
    override fun getPrimaryColor(): Int {
        return context?.let {
            ContextCompat.getColor(
                it,
                android.R.color.white
            )
        }
            ?: 0
    }
}
