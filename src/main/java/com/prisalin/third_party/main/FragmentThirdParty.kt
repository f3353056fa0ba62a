/*
 * Shows a third-party web page inside a WebView and connects it to the payment SDK and to the
 * device's image pickers. Navigation arguments supply the URL, an optional POST body, the toolbar
 * styling and the analytics event names. The shared view model supplies the request headers, and
 * each headers emission starts a load. The fragment is passed to the JavaScript interface and
 * implements openPaymentSdk and closeApp: the first parses a JSON response into a ticket for
 * PaymentSdk, and the second leaves the screen. The fileChooserCallback and
 * clearHistoryOnPageFinish fields carry state between the WebView callbacks, the activity results
 * and the SDK listeners.
 */
package com.prisalin.third_party.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.navigation.fragment.navArgs

import com.google.gson.Gson
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extensions.parseColor
import com.prisalin.common.navigation.sharedGraphViewModel
import com.prisalin.common.permission.permissionDeniedDialog
import com.prisalin.common.permission.registerPermissionLauncher
import com.prisalin.common.permission.showGoToSettingsDialog
import com.prisalin.common.utils.Event
import utils.SslErrorHelper
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import paymentsdk.PaymentSdk
import com.prisalin.sdk_payment.model.InternalRedirectMethodEnum
import com.prisalin.third_party.R
import com.prisalin.third_party.databinding.FragmentThirdPartyBinding
import com.prisalin.third_party.main.uploadImageCategories.items.ThirdPartyUploadImagecategories
import com.prisalin.third_party.web.DigipayJsInterface
import com.prisalin.third_party.main.FragmentThirdPartyArgs
import com.prisalin.third_party.web.ThirdPartyView
import payclubweb.WebViewResponse

import java.io.File

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class FragmentThirdParty : FragmentBase(), ThirdPartyView {
    lateinit var binding: FragmentThirdPartyBinding
    override fun provideViewModel(): ViewModelBase = viewModel
    /**
     * Scoped to the third-party navigation graph, so every destination in that graph shares this
     * instance. provideViewModel hands the same object to the base class.
     */
    private val viewModel: ViewModelThirdParty by sharedGraphViewModel(R.id.nav_graph_third_party)
    private val analyticsTracker: AnalyticsTracker by inject(named("firebase"))

    private val paymentSdk: PaymentSdk by inject()

    private val navArgs: FragmentThirdPartyArgs by navArgs()

    /**
     * Granting runs the camera capture. A rationale opens a dialog whose retry asks again and
     * whose dismiss calls showFailure. A permanent denial offers the settings dialog, and
     * cancelling that also calls showFailure.
     */
    private val cameraPermissionLauncher =
        registerPermissionLauncher(
            onGranted = { startCameraCapture() },
            onShowRationale = {
                permissionDeniedDialog(
                    PermissionType.CAMERA,
                    { requestCameraPermission() },
                    { viewModel.showFailure() }
                )
            },
            onPermanentlyDenied = {
                showGoToSettingsDialog(
                    PermissionType.CAMERA,
                    onCancel = { viewModel.showFailure() }
                )
            }
        )

    /**
     * Holds the page's pending file request from onShowFileChooser until onActivityResult or a
     * failure event answers it. The page's chooser stays open until this callback receives a
     * value.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var pendingFileCallback: ValueCallback<Uri>? = null

    /**
     * Set just before the SDK's form-post redirect. The next onPageFinished clears the WebView
     * history, so the back handler's canGoBack check cannot step back into the earlier payment
     * pages.
     */
    private var clearHistoryOnPageFinish = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentThirdPartyBinding.inflate(inflater, container, false)
        // Lets the layout's data-binding expressions observe view-model LiveData for the lifetime
        // of the view only.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            // Three cases. A header with a null or empty title hides the toolbar. A header with a
            // title styles the toolbar from its colours, and each null or empty colour falls back
            // to white, or to -1 for the background. No header at all falls through to the plain
            // setup below.
            if (navArgs.appFeatureHeader != null && navArgs.appFeatureHeader?.title.isNullOrEmpty())
                appToolbar.visibility = View.GONE
            else
                navArgs.appFeatureHeader?.let {
                    setupToolbar(
                        appToolbar.findViewById<Toolbar>(R.id.toolbar),
                        title = it.title.orEmpty(),
                        titleColor =
                            if (it.textColor.isNullOrEmpty()) R.color.white else it.textColor?.parseColor(),
                        backTintColor =
                            if (it.textColor.isNullOrEmpty()) R.color.white else it.textColor?.parseColor(),
                        bgColor =
                            if (it.backgroundColor.isNullOrEmpty()) -1 else it.backgroundColor?.parseColor(),
                        helpCallIcon = R.drawable.asset_support_phone,
                        helpCallText = "پشتیبانی",
                        helpCallImage = it.supportImageId,
                        helpCallTintColor =
                            if (it.textColor.isNullOrEmpty()) R.color.white else it.textColor?.parseColor(),
                        helpClick = {
                            dialSupportNumber()
                        }
                    )

                }


            if (navArgs.appFeatureHeader == null) {
                setupToolbar(
                    appToolbar.findViewById<Toolbar>(R.id.toolbar),
                    title = "",
                    bgColor = -1,
                    helpCallIcon = R.drawable.asset_support_phone
                )
            }

            // Observers start before anything is loaded. The page waits for the headers LiveData,
            // not for onViewCreated.
            observeViewModel()

            with(requireActivity()) {
                // Bound to viewLifecycleOwner, so the callback is removed with the view. Back
                // first walks the WebView history and leaves the screen only when there is none.
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (binding.paymentWebView.canGoBack()) {
                            binding.paymentWebView.goBack()
                        } else {
                            viewModel.navigateUp()
                        }
                    }
                })
            }
        }

    }

    private fun observeViewModel() {
        // Every headers emission calls onWebViewDataReceived, so each new value reloads the page.
        viewModel.headers.observe(viewLifecycleOwner, ::onWebViewDataReceived)
        viewModel.failureEvent.observe(viewLifecycleOwner, ::onFileChooserReset)
        viewModel.categoryClickEvents.observe(viewLifecycleOwner, ::onUploadCategorySelected)

    }

    /**
     * With bodyParams present, loadWebPage skips its GET, and the page is POSTed here instead. For
     * example, a body of a=1 is sent as its UTF-8 bytes to navArgs.url. WebView.postUrl takes no
     * headers, so requestHeaders reach only the GET path. A null url posts nothing.
     */
    private fun onWebViewDataReceived(requestHeaders: Map<String, String>) {
        loadWebPage(navArgs.url.orEmpty(), requestHeaders)
        navArgs.bodyParams?.let { body ->
            postWebUrl(navArgs.url, body.toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * An Event is consumed only once, so a re-delivered value after rotation does not cancel
     * again. An outstanding chooser is answered with an empty array, so the page sees no file
     * chosen.
     */
    private fun onFileChooserReset(event: Event<Boolean>) {
        event.getContentIfNotHandled()?.let {
            pendingFileCallback?.onReceiveValue(null)
            pendingFileCallback = null
            fileChooserCallback?.onReceiveValue(arrayOf())
            fileChooserCallback = null
        }
    }

    /**
     * Gallery opens the picker directly. Camera must pass the permission launcher first. Any other
     * category is ignored.
     */
    private fun onUploadCategorySelected(event: Event<ThirdPartyUploadImagecategories>) {
        event.getContentIfNotHandled()?.let {
            when (it) {
                ThirdPartyUploadImagecategories.GALLERY -> {
                    openGallery()
                }

                ThirdPartyUploadImagecategories.CAMERA -> requestCameraPermission()
                else -> {
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage(url: String, headers: Map<String, String>) {
        with(binding.paymentWebView) {
            settings.mediaPlaybackRequiresUserGesture = false
            // Added before the first loadUrl or postUrl, so the interface already exists when the
            // first page's scripts run.
            addJavascriptInterface(DigipayJsInterface(this@FragmentThirdParty), "DigipayJsInterface")
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                databaseEnabled = true
                allowFileAccess = true
                setGeolocationEnabled(true)
                setAppCacheEnabled(true)
            }

            // The GET runs only when there is no body. Otherwise onWebViewDataReceived POSTs right
            // after this method returns.
            if (navArgs.bodyParams == null) loadUrl(url, headers)

            binding.progressBar.visibility = View.VISIBLE
            // Resets the bar for each new load. onProgressChanged, onPageFinished and the error
            // callbacks hide it again.
            binding.progressBar.progress = 0
            binding.progressBar.max = 100

            webChromeClient = object : WebChromeClient() {
                // Camera, microphone and similar grants go only to a request whose origin has the
                // same scheme, host and port as navArgs.url. Anything else is denied.
                override fun onPermissionRequest(request: PermissionRequest) {
                    if (isPageOrigin(request.origin))
                        request.grant(request.resources)
                    else
                        request.deny()
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    // The bar hides at 80 rather than 100: progress 79 keeps it visible, and 80
                    // hides it.
                    binding.progressBar.visibility = if (newProgress < 80) View.VISIBLE else View.GONE

                }

                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // A previous request still waiting is answered with null before it is
                    // replaced, so only one callback is ever held.
                    fileChooserCallback?.onReceiveValue(null)
                    fileChooserCallback = filePathCallback
                    return try {
                        if (fileChooserParams?.acceptTypes?.contains("image/*") == true)
                            viewModel.launchSafely()
                        else {
                            fileChooserCallback?.onReceiveValue(null)
                            fileChooserCallback = null
                        }
                        // Returning true tells the WebView that the app owns the callback and will
                        // answer it later.
                        true
                    } catch (e: ActivityNotFoundException) {
                        fileChooserCallback = null
                        fileChooserCallback?.onReceiveValue(null)
                        Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                        false
                    }
                }

            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    // The flag is cleared before clearHistory, so only the first page to finish
                    // after a form-post redirect drops the history.
                    if (clearHistoryOnPageFinish) {
                        clearHistoryOnPageFinish = false
                        clearHistory()
                    }
                    super.onPageFinished(view, url)
                    binding.progressBar.visibility = View.GONE

                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    binding.progressBar.visibility = View.GONE
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    super.onReceivedSslError(view, handler, error)
                    // The default handling in super cancels the load. The error is then reported
                    // through SslErrorHelper with the injected Firebase tracker, provided the view
                    // still has a context.
                    this@with.context?.let { SslErrorHelper.reportSslError(it, error, analyticsTracker) }
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The JSON from the page is mapped onto WebViewResponse with Gson. Only its token is used, in
     * navigateToSdk.
     */
    override fun openPaymentSdk(response: String) {
        navigateToSdk(
            Gson().fromJson(
                response,
                WebViewResponse::class.java
            )
        )
    }

    /**
     * appName is not used; every call simply leaves the screen.
     */
    override fun closeApp(appName: String) {
        viewModel.navigateUp()
    }

    private fun navigateToSdk(result: WebViewResponse) {
        // A missing token is passed to the SDK as an empty ticket.
        paymentSdk.startSdkPayment(
            ticket = result.token ?: "",
            onFailureListener = { e, _ ->
                if (e.code == -2) {
                    viewModel.logFirebaseCancel(navArgs.events?.firebaseFailureEvent)
                    viewModel.logInsiderCancel(navArgs.events?.insiderFailureEvent)
                } else {
                    viewModel.logFirebaseUnsuccessfulTxn(navArgs.events?.firebaseFailureEvent)
                    viewModel.logInsiderUnsuccessfulTxn(navArgs.events?.insiderFailureEvent)
                }
                viewModel.navigateUp()
            },
            onSuccessListener = { result ->
                viewModel.logFirebaseEvent(navArgs.events?.firebaseSuccessEvent)
                viewModel.logInsiderEvent(navArgs.events?.insiderSuccessEvent)
                when (result.method) {
                    // The redirect is POSTed back into the WebView with the SDK's data as UTF-8
                    // bytes. If redirect is null, nothing is posted, but the flag stays set until
                    // the next page finishes.
                    InternalRedirectMethodEnum.FORM_POST -> {
                        clearHistoryOnPageFinish = true

                        result.data.let {
                            postWebUrl(result.redirect, it.toByteArray(Charsets.UTF_8))
                        }
                    }

                    // A deep-link redirect leaves the WebView screen instead of loading anything.
                    InternalRedirectMethodEnum.DEEP_LINK -> {
                        viewModel.navigateUp()
                    }

                    else -> {}
                }
            },
            fragment = this
        )
    }

    /**
     * Uri.getPort returns -1 when no port is written. A page URL without a port therefore matches
     * only origins that also omit the port; an origin that spells out the default port does not
     * match. A page URL with no host rejects every origin.
     */
    private fun isPageOrigin(origin: Uri?): Boolean {
        val page = Uri.parse(navArgs.url.orEmpty())
        val pageHost = page.host ?: return false
        return origin != null &&
            origin.scheme.equals(page.scheme, ignoreCase = true) &&
            pageHost.equals(origin.host, ignoreCase = true) &&
            origin.port == page.port
    }

    /**
     * A null url does nothing. This covers both a missing navArgs.url and a missing SDK redirect.
     */
    private fun postWebUrl(url: String?, postData: ByteArray) {
        url?.let { binding.paymentWebView.postUrl(it, postData) }
    }

    private fun requestCameraPermission() {
        cameraPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
    }

    /**
     * Every capture reuses the same media_temp file in filesDir. createNewFile leaves an existing
     * file in place, and the camera app overwrites it. The FileProvider authority is the package
     * name plus ".provider", which has to match a provider declared for this app.
     */
    private fun startCameraCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(context?.filesDir, "media_temp")
        file.createNewFile()
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", file)
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // Request code 101 sends this result to the camera branch in onActivityResult.
            startActivityForResult(intent, 101)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, "no camera app found", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Opens a content picker limited to images. Its result comes back under request code 100.
     */
    fun openGallery() {
        val intent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }
        try {
            startActivityForResult(
                intent,
                100
            )

        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, "no camera app found", Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * Every result goes to the payment SDK first, whatever its request code. The chooser is
     * answered only if one is pending. Gallery results pass through parseResult, which yields null
     * when the pick is cancelled. A camera result returns the media_temp file URI only on
     * RESULT_OK. Any other request code returns an empty array.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        paymentSdk.onActivityResult(requestCode, resultCode, data)

        // 100: gallery pick, 101: camera capture into "media_temp"
        fileChooserCallback?.let { callback ->
            val results: Array<Uri>? = when (requestCode) {
                100 ->
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data)

                101 -> {
                    val uri = Uri.fromFile(File(requireContext().filesDir, "media_temp"))
                    if (resultCode == Activity.RESULT_OK) arrayOf(uri) else null
                }

                else -> arrayOf()
            }
            callback.onReceiveValue(results)
            // Cleared after answering, so a later activity result cannot answer the same request
            // twice.
            fileChooserCallback = null
        }
    }

    private fun dialSupportNumber() {
        val intent = Intent(Intent.ACTION_DIAL)
        // The support number from the toolbar header is put into a tel: URI for the dialer.
        intent.data = Uri.parse("tel:${navArgs.appFeatureHeader?.supportContactNumber}")
        startActivity(intent)
    }
}
