/*
 * Hosts the store web page in a WebView and links it to the view model through two JavaScript
 * bridge objects, each given this fragment as its listener. onViewCreated builds the URL, adding a
 * BNPL flag once if the session store holds one, then calls setupWebView and starts observing the
 * view model. Bridge callbacks such as requestToken and refreshToken forward to the view model,
 * which answers through accessToken; evaluateScript then runs that answer in the page. A progress
 * bar tracks loading, and an SSL error is reported and sends the user to the default screen. The
 * soft-input mode is resize while the view exists and goes back to pan when it is destroyed.
 */
package com.prisalin.store

import com.prisalin.app.android.analytics.AnalyticsTracker
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import databinding.FragmentStoreBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import store.SessionStore
import store.StoreJsInterface
import store.StoreJsListener
import com.prisalin.common.utils.Event
import utils.JsBridgeCallback
import utils.JsBridgeListener
import utils.DefaultObserver
import utils.SslErrorHelper
import utils.WebBridgeHelper

class FragmentStore : FragmentBase(R.layout.fragment_store), StoreJsListener, JsBridgeListener, JsBridgeCallback {
    private var _binding: FragmentStoreBinding? = null
    /**
     * _binding is set only between onCreateView and onDestroyView; reading binding outside that
     * span throws.
     */
    private val binding get() = _binding!!
    private val keyValueStore by inject<SessionStore>()
    private val firebaseTracker by inject<AnalyticsTracker>(named("firebase"))
    /**
     * The BNPL variant adds "&bnpl=1" to this string as plain text.
     */
    private val urlStore: String by inject(named("APP_STORE_URL"))
    private val viewModel by viewModel<ViewModelStore>()
    override fun getBaseViewModel(): ViewModelBase = viewModel

    private fun setPanInput() =
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    private fun setResizeInput() =
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    private fun setupWebView(uri: Uri) {
        val webView = binding.webView
        // The page reaches StoreJsInterface as window.Android and WebBridgeHelper as
        // DigipayJsInterface.
        webView.addJavascriptInterface(StoreJsInterface(this@FragmentStore), "Android")
        webView.addJavascriptInterface(WebBridgeHelper(this@FragmentStore, this@FragmentStore), "DigipayJsInterface")
        webView.settings.javaScriptEnabled = true
        // With multiple windows supported, window.open and target links from the page go to
        // onCreateWindow below.
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.loadUrl(uri.toString())

        // The bar starts visible at 0 of 100 and is hidden by the clients below.
        with(binding.progressBar) {
            isVisible = true
            progress = 0
            max = 100
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Pop-up windows get a fresh WebView whose links are handed off externally.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?,
            ): Boolean {
                // The new WebView goes back through the WebViewTransport in resultMsg, and
                // sendToTarget completes the window creation. Its ExternalLinkWebViewClient then
                // sends its navigations to an outside browser.
                view?.let { webview ->
                    val newWebview = WebView(webview.context).apply {
                        webViewClient = ExternalLinkWebViewClient(this@FragmentStore)
                    }
                    (resultMsg?.obj as WebView.WebViewTransport).webView = newWebview
                    resultMsg.sendToTarget()
                }
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 79 the bar stays visible and at 80 it hides; a later lower value shows it
                // again.
                binding.progressBar.isGone = newProgress >= 80
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A finished page and a load error both hide the bar, whatever the last progress
                // value was.
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                // The default WebViewClient handling cancels the request, so the page is not
                // shown. The error is reported and the view model opens the default screen.
                super.onReceivedSslError(view, handler, error)
                webView.context?.let {
                    SslErrorHelper.reportSslError(
                        it,
                        error,
                        firebaseTracker
                    )
                }
                viewModel.openDefaultScreen()
            }
        }
    }

    private fun observeViewModel() = with(viewModel) {
        // Observers are bound to viewLifecycleOwner, so they stop at onDestroyView before the
        // binding is cleared.
        accessToken.observe(viewLifecycleOwner, {
            evaluateScript(it)
        })
        refreshTokenResult.observe(viewLifecycleOwner, DefaultObserver())
    }

    private fun evaluateScript(event: Event<*>) {
        // Null content skips evaluation; content of any other non-String type would fail this
        // cast.
        val script = event.getContent() as String?
        // The token goes only to a page of the store's own host, not to a site a link led to.
        if (script != null && binding.webView.url?.let { Uri.parse(it).host } == Uri.parse(urlStore).host) {
            // While the WebView has no URL yet, its host is null and differs from the store host,
            // so no script runs.
            WebBridgeHelper.evaluateScript(binding.webView, script)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resize mode is applied here and again in onViewCreated, then swapped back to pan in
        // onDestroyView.
        setResizeInput()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onProgress(progress: Int) {
        // The bridge's integer is passed through unchanged to navigateToFeature.
        viewModel.navigateToFeature(progress)
    }

    override fun onResume() {
        super.onResume()
        // The status bar style is reapplied on every resume, because other screens may change it.
        setStatusBarStyle(R.color.white, translucent = true, lightStatusBar = false)
    }

    override fun refreshToken() {
        viewModel.refreshToken()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setResizeInput()
        // The BNPL flag is consumed once: the store opens in BNPL mode and the flag is cleared.
        if (keyValueStore.get("bnpl") == true) {
            // For example, a store URL ending in "?x=1" becomes "?x=1&bnpl=1".
            val bnplUri = Uri.parse(urlStore + "&bnpl=1")
            setupWebView(bnplUri)
            keyValueStore.remove("bnpl")
        } else {
            val uri = Uri.parse(urlStore)
            setupWebView(uri)
        }
        // Observing starts after setupWebView, so the WebView and its bridges exist before a token
        // event arrives.
        observeViewModel()
    }

    override fun requestToken() {
        viewModel.getToken()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setPanInput()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The chrome client is cleared and the WebView destroyed while binding is still readable;
        // the next step nulls it.
        binding.webView.webChromeClient = null
        binding.webView.destroy()
        _binding = null
    }

    override fun onBackPressed() {
        // Back goes home through the view model rather than through the WebView's history.
        viewModel.navigateBackToHome()
    }
}
