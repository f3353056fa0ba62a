/*
 * Sets up one WebView to load a page and passes its events to a WebViewListener. setupWebView
 * applies the settings, registers two JavaScript interfaces, a download listener, a
 * WebChromeClient and a WebViewClient, then loads the URL. That URL's host becomes allowedHost,
 * which decides whether main-frame navigation stays in the view and whether geolocation is
 * allowed. Work that needs the host screen, such as file choosers, runtime permissions and
 * full-screen video, goes to the listener, and the controller keeps the pending callback or
 * request until the screen answers. setHybridCallback and setJsBridgeCallback must be called
 * before setupWebView, because the interfaces are built with the callback values held at that
 * moment.
 */
package app.webview

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webbridge.HybridCallback
import app.webbridge.HybridJsInterface
import app.webbridge.JsBridgeCallback
import app.webbridge.UtilityJsInterface
import java.lang.ref.WeakReference

class WebViewController {

    companion object {
        private val TAG = WebViewController::class.java.simpleName
    }

    /**
     * The WebView is held weakly so the controller does not keep it or its Context alive. Every
     * use goes through get() and does nothing once the view is collected or release() has run.
     */
    private var webViewRef: WeakReference<WebView>? = null
    private var uriCallback: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and cleared after it is answered, so at most one chooser waits at a
     * time.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds the request the listener could not grant straight away, until grantPendingPermission
     * is called.
     */
    private var pendingPermission: PermissionRequest? = null
    /**
     * Host of the URL passed to setupWebView. It is null when that URI has no host, and then every
     * geolocation prompt is refused.
     */
    private var allowedHost: String? = null

    private var listener: WebViewListener? = null
    private var jsBridgeCallback: JsBridgeCallback? = null
    private var hybridCallback: HybridCallback? = null

    fun setupWebView(webView: WebView, url: Uri) {
        webViewRef = WeakReference(webView)
        allowedHost = url.host
        val settings: WebSettings = webView.settings
        settings.apply {
            // Cached content is used whenever present, even if expired, and the network is used
            // only on a miss.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            // Fixed at 100 so the system font-size setting does not scale page text.
            textZoom = 100
            javaScriptEnabled = true

            setGeolocationEnabled(true)
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
        }

        // Each interface object gets the callback held at this moment, so setting a callback later
        // does not reach it.
        webView.addJavascriptInterface(
            UtilityJsInterface(jsBridgeCallback),
            "DigipayJsInterface"
        )
        webView.addJavascriptInterface(
            HybridJsInterface(hybridCallback),
            "digipayHybridApp"
        )
        attachDownloadListener(webView)
        webView.loadUrl(url.toString())
        webView.webChromeClient = createChromeClient(webView)
        webView.webViewClient = createWebViewClient()
    }

    fun setListener(callBack: WebViewListener) {
        this.listener = callBack
    }

    /**
     * parseResult turns the activity result into the Uri array, or null when the user cancelled.
     * The callback is then cleared so it is answered only once.
     */
    fun onFileChooserResult(resultCode: Int, data: Intent?) {
        fileChooserCallback?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(
                resultCode,
                data
            )
        )
        fileChooserCallback = null
    }

    /**
     * Grants every resource in the stored request, including ones that were not mapped to an
     * Android permission. It is meant to run after the screen has obtained the permissions named
     * in onPermissionsRequired.
     */
    fun grantPendingPermission() {
        pendingPermission?.grant(pendingPermission?.resources)
    }

    fun deliverUploadUri(uri: Uri?) {
        uriCallback?.onReceiveValue(uri)
        uriCallback = null
    }

    fun setHybridCallback(callBack: HybridCallback) {
        this.hybridCallback = callBack
    }

    fun setJsBridgeCallback(callBack: JsBridgeCallback) {
        this.jsBridgeCallback = callBack
    }

    fun release() {
        webViewRef = null
        listener = null
        jsBridgeCallback = null
    }

    fun loadUrl(address: String) {
        webViewRef?.get()?.loadUrl(address)
    }

    /**
     * Returns true when it used the back action to step back in the WebView history. It returns
     * false when there is no history or the view is gone, so the caller can handle back itself.
     */
    fun goBackIfPossible(): Boolean {
        if (webViewRef?.get()?.canGoBack() == true) {
            webViewRef?.get()?.goBack()
            return true
        }

        return false
    }

    private fun createChromeClient(webView: WebView): WebViewChromeClient {
        return WebViewChromeClient(webView, this)
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                listener?.onPageFinished()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                listener?.onPageStarted()
            }

            /**
             * Both error overloads report view.url, the page being shown, not the failing
             * request's URL. The request-based overload also fires for failed subresources, not
             * only the main page.
             */
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                listener?.onReceivedError(view.url)
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                listener?.onReceivedError(view.url)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default super implementation cancels the load, so an SSL error always stops
                // the page. The only question below is whether the listener hears about it.
                super.onReceivedSslError(view, handler, error)
                // An untrusted certificate on enamad.ir is not reported to the listener
                when (error?.primaryError) {
                    SslError.SSL_UNTRUSTED -> {
                        error.url?.let {
                            if (it.contains("enamad.ir")) {
                                return
                            }
                        }
                    }
                }
                listener?.onSslError()
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // With a null request, request?.url.toString() yields "null", which is not a
                // network URL, so that case takes the external-intent branch.
                if (URLUtil.isNetworkUrl(request?.url.toString())) {
                    // An http or https main-frame link to any host other than allowedHost goes to
                    // openExternalUrl, and returning true stops the WebView from loading it.
                    // Same-host links and sub-frame loads return super's result and stay in the
                    // view.
                    if (request?.isForMainFrame == true && request.url.host != allowedHost) {
                        listener?.openExternalUrl(request.url.toString())
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                } else {
                    // Non-network schemes such as tel: or mailto: become an ACTION_VIEW intent for
                    // another app, and the WebView does not load them itself.
                    listener?.openExternalIntent(Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString())))
                    return true
                }

            }
        }
    }

    /**
     * Sends window, permission, geolocation, full-screen and file-chooser events back to the
     * owning controller's listener and pending-state fields. It keeps the main WebView so it can
     * hide and show it around full-screen content.
     */
    class WebViewChromeClient(private val webView: WebView, private val webViewController: WebViewController) :
        WebChromeClient() {

        private var customView: View? = null

        override fun getDefaultVideoPoster(): Bitmap? {
            // A 10x10 black bitmap is returned as the poster, so videos without a poster show
            // black instead of the default placeholder.
            val result = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
            Canvas(result).drawColor(Color.BLACK)
            return result
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Each new window gets a fresh WebView whose navigations are also passed to
            // openExternalUrl. It is returned through the WebViewTransport in resultMsg, and
            // sendToTarget completes the window creation. The new WebView is not added to any
            // layout here.
            if (view != null) {
                val webViewController = webViewController
                val newWebView = WebView(view.context).apply {
                    webViewClient = object : WebViewClient() {
                        @Suppress("DEPRECATION")
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            webViewController.listener?.openExternalUrl(request?.url.toString())
                            return super.shouldOverrideUrlLoading(view, request)
                        }
                    }
                }
                (resultMsg?.obj as WebView.WebViewTransport).webView = newWebView
                resultMsg!!.sendToTarget()

            }

            return true
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback
        ) {
            // Only an origin whose host equals allowedHost is allowed. The final false means the
            // answer is not remembered, so every later prompt comes back here.
            val allowed = origin != null && webViewController.allowedHost != null &&
                Uri.parse(origin).host == webViewController.allowedHost
            callback.invoke(origin, allowed, false)
        }

        /**
         * Tells the listener which view is leaving, then shows the main WebView again and drops
         * the reference.
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            customView?.visibility = View.GONE
            webViewController.listener?.onHideCustomView(customView)
            webView.visibility = View.VISIBLE
            customView = null
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Only audio capture and video capture map to Android permissions. Other resources add
            // nothing to this list, but they are still granted along with request.resources.
            val permissions = ArrayList<String>()

            request?.resources?.let {
                for (resource in it) {
                    when (resource) {
                        PermissionRequest.RESOURCE_AUDIO_CAPTURE ->
                            permissions.add(Manifest.permission.RECORD_AUDIO)

                        PermissionRequest.RESOURCE_VIDEO_CAPTURE ->
                            permissions.add(Manifest.permission.CAMERA)
                    }
                }
            }
            // If the listener reports the permissions are already held, the request is granted at
            // once. Otherwise it is stored in pendingPermission and the listener is asked to
            // obtain them, and grantPendingPermission finishes later. With no listener, the
            // request is only stored.
            if (webViewController.listener != null && webViewController.listener?.requestPermissions(permissions.toTypedArray()) == true) {
                request?.grant(request.resources)
            } else {
                webViewController.pendingPermission = request
                webViewController.listener?.onPermissionsRequired(permissions.toTypedArray())
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            webViewController.listener?.onProgressChanged(newProgress)
        }

        override fun onShowCustomView(
            view: View?,
            callback: CustomViewCallback?
        ) {
            super.onShowCustomView(view, callback)
            // The main WebView is hidden while the full-screen view shows. onHideCustomView is
            // reported first with the previous customView, which is null unless a custom view was
            // already showing.
            webView.visibility = View.GONE
            webViewController.listener?.onHideCustomView(customView)
            customView = view
            webViewController.listener?.onShowCustomView(customView)
            customView?.visibility = View.VISIBLE
        }

        override fun onShowFileChooser(
            mWebView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {

            // WebView expects every file-path callback to be answered. An older one still waiting
            // is therefore completed with null, which counts as cancelled, before the new one is
            // stored.
            if (webViewController.fileChooserCallback != null) {
                webViewController.fileChooserCallback?.onReceiveValue(null)
                webViewController.fileChooserCallback = null
            }

            webViewController.fileChooserCallback = filePathCallback
            // The chosen files come back through onFileChooserResult. Returning true tells WebView
            // the chooser is being handled.
            webViewController.listener?.openFileChooser(fileChooserParams.createIntent())

            return true
        }
    }

    private fun attachDownloadListener(webView: WebView) {
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(webView, url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    private fun handleDownload(
        webView: WebView,
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long
    ) {

        // Blob URLs can't be opened externally, so they are handled by an injected script
        if (url.startsWith("blob:")) {
            // The script from UtilityJsInterface runs inside the page, which is the only place
            // that can read the blob's content. With no listener nothing happens, since both
            // branches go through it.
            if (listener?.isBlobDownloadEnabled() == true) {
                webView.evaluateJavascript(UtilityJsInterface.buildBlobDownloadScript(url, mimeType), null)
            } else {
                listener?.onBlobDownloadFallback()
            }
        } else {
            // Any other download URL is handed on as an ACTION_VIEW intent carrying only the URL.
            // The mime type, size and content disposition are not passed along.
            listener?.openExternalIntent(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            })
        }

    }
}
