/*
 * Hosts a WebView page whose landing address comes from the view model's state, and connects it to
 * native features. bindObservables loads the page once for each distinct address. loadLandingUrl
 * installs two JavaScript interfaces and a chrome client for permissions, progress and file
 * picking. It also installs a view client that keeps same-origin navigation inside the WebView and
 * sends other main-frame links to the system. Page callbacks come back through the listener
 * overrides, which forward to the view model or start the payment SDK and post its outcome to the
 * page, and requestPermissionLauncher must be registered in onAttach before any page permission or
 * blob download can launch it.
 */
package com.prisalin.payclub

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.google.gson.Gson
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import databinding.FragmentPayClubBinding
import java.io.File
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import payclubweb.PayClubJsInterface
import payclubweb.PayClubListener
import payclubweb.WebViewResponse
import paymentsdk.PaymentSdk
import toast.ToastUtils
import webbridge.ClipboardListener
import webbridge.FileDownloadListener
import webbridge.NavigationListener
import webbridge.PermissionHelper
import webbridge.PermissionListener
import utils.SslErrorHelper
import utils.DefaultObserver
import webbridge.WebBridgeHelper
import webbridge.WebMessageListener

class FragmentPayClub : FragmentBase(R.layout.fragment_pay_club), PayClubListener, ClipboardListener,
    WebMessageListener, FileDownloadListener, NavigationListener, PermissionListener {
    private var binding: FragmentPayClubBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val requireBinding get() = binding!!

    /**
     * Holds the WebView's file-chooser callback from onShowFileChooser until onActivityResult
     * answers it once and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val vm: ViewModelPayClub by viewModel()
    private val sdkConfig: AnalyticsTracker by inject(named("firebase"))
    private val paymentSdk: PaymentSdk by inject()

    private val fileChooserRequestCode = 100
    /**
     * A page permission request waiting on the runtime dialog; onPermissionResult grants or denies
     * it and then clears it.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    private var storageGranted = false
    private var cameraGranted = false
    private var recordAudioGranted = false
    /**
     * Remembers the address already loaded, so repeated SUCCESS emissions of the same state do not
     * reload the page; onDestroyView resets it so a new view loads again.
     */
    private var loadedLandingUri: Uri? = null
    /**
     * Assigned in onAttach; launching it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    private val defaultRequestCode = 1

    private fun bindObservables() {
        lifecycleScope.launch {
            // Collects only while the fragment is at least STARTED and restarts collection on
            // every start, so the state may be seen again; only SUCCESS states with data lead to a
            // load.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.payClubState.collect {
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let {
                            val uri = Uri.parse(it.clubLandingUrl.orEmpty())
                            // Uri equality compares the full string form, so the same address
                            // re-emitted after a restart is skipped.
                            if (uri != loadedLandingUri) {
                                loadedLandingUri = uri
                                loadLandingUrl(uri)
                            }
                        }
                    }
                }
            }
        }

        // Each non-null event content is posted into the page through WebBridgeHelper.
        vm.token.observe(viewLifecycleOwner) { event ->
            event.getContent()?.let { WebBridgeHelper.postMessage(requireBinding.webView, it) }
        }
        vm.refreshToken.observe(viewLifecycleOwner, DefaultObserver())
    }

    private fun loadLandingUrl(uri: Uri) {
        val webView = requireBinding.webView
        // addJavascriptInterface takes effect on the next page load, which is why both interfaces
        // are added before loadUrl. Each interface receives this fragment as its listener.
        webView.addJavascriptInterface(PayClubJsInterface(this), "Android")
        webView.addJavascriptInterface(
            WebBridgeHelper(
                this,
                this,
                this,
                this,
                permissionListener = this
            ), "DigipayJsInterface"
        )
        // Enables page scripts and DOM storage, allows file access, and lets media start without a
        // user gesture.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
        }

        webView.loadUrl(uri.toString())
        // Shows the bar and resets it before onProgressChanged and the view client take over its
        // visibility.
        requireBinding.progressBar.apply {
            this.visibility = View.VISIBLE
            this.progress = 0
            this.max = 100
        }

        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(webView, url, userAgent, contentDisposition, mimetype, contentLength)
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                // Denies a non-null request whose scheme, host or port differs from the landing
                // address. A null request falls through to the pending path.
                if (request != null && !isSameOrigin(request.origin, uri)) {
                    request.deny()
                    return
                }
                // Stored before the check so that onPermissionResult can settle it if a dialog is
                // launched. If all three flags are already set after the check, the request is
                // granted with every resource it asked for and no longer pending.
                pendingPermissionRequest = request
                requestMissingPermissions()
                if (storageGranted && cameraGranted && recordAudioGranted) {
                    pendingPermissionRequest = null
                    request?.grant(request.resources)
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only visibility changes. For example, 79 keeps the bar shown and 80 hides it.
                requireBinding.progressBar.visibility =
                    if (newProgress < 80) View.VISIBLE else View.GONE
            }

            override fun onShowFileChooser(
                mWebView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // An earlier unanswered callback is given null first, so the previous chooser is
                // finished before the new one replaces it.
                this@FragmentPayClub.filePathCallback?.apply {
                    onReceiveValue(null)
                    this@FragmentPayClub.filePathCallback = null
                }
                this@FragmentPayClub.filePathCallback = filePathCallback
                // Returning true tells the WebView the fragment will answer the callback later. If
                // the chooser cannot start, the callback is dropped and false is returned.
                val intent = fileChooserParams.createIntent()
                return try {
                    startActivityForResult(intent, fileChooserRequestCode)
                    true
                } catch (e: Exception) {
                    this@FragmentPayClub.filePathCallback = null
                    false
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val target = request?.url ?: return false
                if (isSameOrigin(target, uri)) return false
                if (request.isForMainFrame) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, target))
                    } catch (e: Exception) {
                        ToastUtils.show(
                            requireActivity(),
                            getString(R.string.activity_not_found_msg)
                        )
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                requireBinding.progressBar.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                requireBinding.progressBar.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                err: SslError?
            ) {
                // WebViewClient's default handling cancels the load. The error is then reported
                // with the analytics tracker and the view model is told to navigate to its
                // default.
                super.onReceivedSslError(view, handler, err)
                webView.context?.let { ctx ->
                    SslErrorHelper.reportSslError(ctx, err, sdkConfig)
                }
                vm.navigateToDefault()
            }
        }
    }

    private fun isSameOrigin(origin: Uri?, base: Uri): Boolean {
        if (origin == null) return false
        return origin.scheme.equals(base.scheme, ignoreCase = true) &&
            origin.host.equals(base.host, ignoreCase = true) &&
            origin.port == base.port
    }

    private fun handleDownload(
        webView: WebView,
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String,
        contentLength: Long
    ) {
        // Blob addresses are handled by running a script from WebBridgeHelper in the page. The
        // storage dialog is launched without waiting for its answer before the script runs. Any
        // other address is handed to an external app.
        if (url.startsWith("blob:")) {
            storageGranted = PermissionHelper.isGranted(requireContext())
            if (!storageGranted) {
                requestPermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
            webView.evaluateJavascript(
                WebBridgeHelper.buildDownloadScript(url, mimetype),
                null
            )
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.show(
                    requireActivity(),
                    getString(R.string.activity_not_found_msg)
                )
            }
        }
    }

    private fun navigateToSdk(response: WebViewResponse) {
        // Results are posted back as JSON with code 0 on success and 1 on failure. A failure
        // leaves this screen unless the exception code is -2.
        paymentSdk.startSdkPayment(
            ticket = response.payload ?: "",
            onFailureListener = { internalSdkException, paymentResult ->
                val result = Gson().toJson(paymentResult)
                WebBridgeHelper.postResult(requireBinding.webView, result, 1)
                if (internalSdkException.code != -2) {
                    vm.navigateBack()
                }
            },
            onSuccessListener = { internalPaymentResult ->
                val result = Gson().toJson(internalPaymentResult)
                WebBridgeHelper.postResult(requireBinding.webView, result, 0)
            },
            fragment = this
        )
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // From Android 11 (API 30) onward storage always counts as granted. Below that, and for
        // camera and audio, a permission absent from the result map keeps its earlier flag.
        storageGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) true
        else permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] ?: storageGranted
        cameraGranted = permissions[Manifest.permission.CAMERA] ?: cameraGranted
        recordAudioGranted = permissions[Manifest.permission.RECORD_AUDIO] ?: recordAudioGranted

        // The pending request is granted only the resources whose permission is held. For example,
        // a request for video and audio with only the camera allowed is granted video alone; if no
        // resource remains, it is denied. Resource types other than video and audio always pass
        // the filter.
        val request = pendingPermissionRequest ?: return
        pendingPermissionRequest = null
        val allowed = request.resources.filter {
            (it != PermissionRequest.RESOURCE_VIDEO_CAPTURE || cameraGranted) &&
                (it != PermissionRequest.RESOURCE_AUDIO_CAPTURE || recordAudioGranted)
        }
        if (allowed.isEmpty()) request.deny() else request.grant(allowed.toTypedArray())
    }

    private fun requestMissingPermissions() {
        // All three flags are refreshed on every call, and one dialog asks only for what is
        // missing. With nothing missing, no dialog launches and onPermissionResult is not called.
        storageGranted = PermissionHelper.isGranted(requireContext())
        cameraGranted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        recordAudioGranted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        val missing = ArrayList<String>()
        if (!storageGranted) missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!cameraGranted) missing.add(Manifest.permission.CAMERA)
        if (!recordAudioGranted) missing.add(Manifest.permission.RECORD_AUDIO)

        if (missing.isNotEmpty()) {
            requestPermissionLauncher.launch(missing.toTypedArray())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPayClubBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound here because the token observer needs viewLifecycleOwner, which
        // exists only once the view does.
        bindObservables()
    }

    override fun provideViewModel(): ViewModelBase {
        return vm
    }

    override fun onCopyToClipBoard(text: String) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("simple text", text)
        clipboard.setPrimaryClip(clip)
    }

    override fun onFileDownloaded(file: File, mimetype: String) {
        Toast.makeText(context, getString(R.string.file_downloaded), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Every message is parsed as a WebViewResponse and starts an SDK payment.
     */
    override fun onWebViewMessage(response: String) {
        val webViewResponse = Gson().fromJson(response, WebViewResponse::class.java)
        navigateToSdk(webViewResponse)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to the payment SDK first. Only the file-chooser code is then
        // answered, and a cancelled pick gives the callback null.
        paymentSdk.onActivityResult(requestCode, resultCode, data)

        if (requestCode == fileChooserRequestCode) {
            val callback = filePathCallback ?: return
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }

    /**
     * These page callbacks only forward to the view model.
     */
    override fun onBack() {
        vm.fetchToken()
    }

    override fun onFinish() {
        vm.navigateBackToHome()
    }

    override fun onRetry() {
        vm.refreshToken()
    }

    override fun onStepChanged(step: Int) {
        vm.onFeatureAction(step)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach keeps registerForActivityResult ahead of the fragment's
        // creation, which the Activity Result API requires.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { onPermissionResult(it) }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume; the close button runs onFinish, the same path as the page's
        // finish callback.
        setupToolbar(
            requireBinding.toolbar, getString(R.string.pay_club_title),
            rightActionImageRes = R.drawable.ic_close, onRightActionClick = { onFinish() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the chrome client before destroying the WebView, so its progress and permission
        // callbacks no longer arrive. It then drops the binding and resets loadedLandingUri so a
        // recreated view loads again.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        requireBinding.webView.apply {
            webChromeClient = null
            destroy()
        }
        binding = null
        loadedLandingUri = null
    }
}
