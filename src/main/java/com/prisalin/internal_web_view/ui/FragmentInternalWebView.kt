/*
 * Hosts a WebView that loads the URL from the navigation arguments and exposes this fragment to
 * page scripts through two JavaScript bridge objects. Their callbacks cover the device model,
 * IMEI, token, payment, file, error and close events. Answers go back to the page through
 * WebBridgeHelper, and token results arrive through observed view-model LiveData. The three
 * permission flags are shared state: requestMediaPermissions and handleDownload set them and may
 * launch requestPermissionLauncher, whose result handler settles any parked WebView permission
 * request or blob download script. File chooser results and payment SDK results both return
 * through onActivityResult.
 */
package com.prisalin.internal_web_view.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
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
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.gson.Gson
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.internal_web_view.R
import jsinterface.CloseListener
import jsinterface.ErrorListener
import com.prisalin.common.utils.Event
import jsinterface.FileListener
import webbridge.PermissionHelper
import jsinterface.RefreshListener
import utils.DefaultObserver
import jsinterface.ResumeListener
import utils.SslErrorHelper
import jsinterface.ViewModelListener
import jsinterface.WebBridgeHelper
import paymentsdk.PaymentSdk
import databinding.CInternalWebViewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import webviewbridge.AndroidInterface
import webviewbridge.DeviceModelBridge
import webviewbridge.DeviceModelProvider
import webviewbridge.JsBridgeListener
import com.prisalin.internal_web_view.ui.FragmentInternalWebViewArgs
import payclubweb.WebViewResponse
import store.SessionStore
import com.prisalin.app.android.analytics.AnalyticsTracker
import device.ImeiHelper
import device.PermissionRunner
import permissions.PermissionLauncher
import java.io.File

/**
 * Serves as the listener for every bridge interface it implements, and setupWebView hands this
 * same instance to WebBridgeHelper six times.
 */
internal class FragmentInternalWebView : FragmentBase(R.layout.c_internal_web_view),
    JsBridgeListener, ErrorListener, FileListener,
    RefreshListener,
    ResumeListener,
    CloseListener,
    ViewModelListener {

    private var _binding: CInternalWebViewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so onPermissionsResult reads
     * _binding directly instead.
     */
    private val binding get() = _binding!!

    private val viewModel: ViewModelInternalWebView by viewModel()
    private val appRepository: SessionStore by inject()

    private val args: FragmentInternalWebViewArgs by navArgs()
    /**
     * Holds at most one open file chooser's callback: onShowFileChooser sets it, and
     * onActivityResult answers and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * onActivityResult matches this code to tell file chooser results apart from results meant
     * only for the payment SDK.
     */
    private val fileChooserRequestCode = 100
    private val permissionRequestCode = 1


    /**
     * requestMediaPermissions and handleDownload refresh these flags, and onPermissionsResult
     * updates them. A WebView permission request is granted only when all three are true.
     */
    private var hasStoragePermission = false
    private var hasCameraPermission = false
    private var hasRecordAudioPermission = false


    /**
     * Analytics tracker under the "firebase" qualifier, passed to SslErrorHelper when a page fails
     * its SSL check.
     */
    private val sslErrorHelper: AnalyticsTracker by inject(named("firebase"))

    private val paymentSdk: PaymentSdk  by inject()

    /**
     * Assigned in onAttach because activity result launchers must be registered before the
     * fragment is created.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Holds the WebView media request while the user answers the permission dialog;
     * onPermissionsResult grants or denies it and then clears it.
     */
    private var pendingPermissionRequest: android.webkit.PermissionRequest? = null

    /**
     * Holds the blob download script until storage permission is answered; onPermissionsResult
     * runs it once, and only if the permission was granted.
     */
    private var pendingDownloadScript: String? = null

    //region WebBridgeHelper on callbacks
    override fun getImei() {
        // On Q and above, the dialer is opened instead of reading the IMEI. Below Q, the IMEI is
        // injected directly when READ_PHONE_STATE is already held; otherwise imeiPermission asks
        // for it.
        PermissionRunner.run(this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dialImeiCode()
            } else {
                val ctx = requireActivity()
                if (ImeiHelper.hasPermission(ctx)) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Waits 500 ms inside the view lifecycle scope, so the coroutine is
                        // cancelled if the view is destroyed before injection.
                        delay(500)
                        val webView = binding.webView
                        // Nothing is injected when the context is gone or no IMEI comes back.
                        context?.let { ImeiHelper.getImei(it) }?.let {
                            WebBridgeHelper.injectImei(webView, it)
                        }
                    }
                } else {
                    requestPhoneStatePermission()
                }
            }
        }
    }

    override fun onWebViewResponse(response: String) {
        // The string must be JSON shaped as WebViewResponse; Gson throws on malformed JSON, and
        // that exception surfaces in this bridge call.
        val webViewResponse: WebViewResponse = Gson().fromJson(response, WebViewResponse::class.java)
        navigateToSdk(webViewResponse)
    }

    override fun jsGetDeviceModel() {
        PermissionRunner.run(this) {
            DeviceModelBridge.send(
                binding.webView,
                DeviceModelProvider.getModel(requireContext())
            )
        }
    }


    override fun onRefresh() {
        viewModel.refreshToken()
    }

    private fun observeViewModel() {
        // Token events are forwarded to the page, while refresh results only reach
        // DefaultObserver. Tying both observers to viewLifecycleOwner stops delivery once the
        // binding is gone.
        viewModel.tokenEventLiveData.observe(viewLifecycleOwner) { onJavascriptResult(it) }
        viewModel.refreshResultLiveData.observe(viewLifecycleOwner, DefaultObserver())
    }

    private fun onJavascriptResult(event: Event<String>) {
        // An event with no content stops here and never touches the WebView.
        val json = event.getContent() ?: return
        WebBridgeHelper.sendResult(binding.webView, json)
    }

    /**
     * The file and mimetype are ignored; the user only sees a toast.
     */
    override fun onFileDownloaded(file: File, mimetype: String) {
        Toast.makeText(context, getString(R.string.file_saved_to_downloads), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onErrorCode(code: Int) {
        viewModel.navigateToFeature(code)
    }

    override fun onRequestClose() = viewModel.navigateBackToHome()

    private fun setSoftInputAdjustPan() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun setSoftInputAdjustResize() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
    //endregion

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every multi-permission request from this fragment, whether for a download or for media,
        // lands in onPermissionsResult.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            onPermissionsResult(permissions)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adjust-resize is applied here and again in onCreateView; onDestroyView switches back to
        // adjust-pan.
        setSoftInputAdjustResize()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        setSoftInputAdjustResize()
        _binding = CInternalWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Registered as a property initializer, so the launcher exists before the fragment is created.
     * Its callback reads the IMEI and injects it into the page through PermissionRunner.
     */
    private val imeiPermission: ActivityResultLauncher<Array<String>> =
        PermissionLauncher.register(this) {
            PermissionRunner.run(this) {
                val webView = binding.webView
                context?.let { ImeiHelper.getImei(it) }?.let {
                    WebBridgeHelper.injectImei(webView, it)
                }
            }
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // args.url is parsed here and turned back into a string for loadUrl.
        val url = Uri.parse(args.url)
        setupWebView(url)
        observeViewModel()
        // setupWebView runs before the observers are attached, so token results always find
        // binding.webView ready.
        registerBackPressHandler()
    }

    @SuppressLint("SetJavaScriptEnabled", "UnsafeIntentLaunch")
    private fun setupWebView(url: Uri) = binding.webView.apply {
        // Page scripts see two objects: "Android", backed by AndroidInterface, and a second name
        // backed by WebBridgeHelper, which receives this fragment for each of its six listener
        // parameters.
        addJavascriptInterface(AndroidInterface(this@FragmentInternalWebView), "Android")
        addJavascriptInterface(
            WebBridgeHelper(this@FragmentInternalWebView,this@FragmentInternalWebView,
                this@FragmentInternalWebView,
                this@FragmentInternalWebView,
                this@FragmentInternalWebView,
                this@FragmentInternalWebView
            ), "DigipayJsInterface"
        )
        settings.apply {
            setJavaScriptEnabled(true)
            // With multiple-window support on, a page's request for a new window reaches
            // onCreateWindow below instead of replacing the current page.
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
        }
        loadUrl(url.toString())

        with(binding.progressBar) {
            visibility = View.VISIBLE
            progress = 0
            max = 100
        }

        // The lambda's url parameter shadows setupWebView's url.
        setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(
                webView = this,
                url = url, userAgent = userAgent,
                contentDisposition = contentDisposition,
                mimetype = mimetype, contentLength = contentLength
            )
        }
        webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?, isDialog: Boolean,
                isUserGesture: Boolean, resultMsg: Message?
            ): Boolean {
                // Each new window gets a throwaway WebView whose client passes its navigations to
                // an external app, and returning true tells the WebView a window was supplied.
                // When view is null, nothing is sent, but true is still returned.
                if (view != null) {
                    val tempWebView = WebView(view.context)
                    tempWebView.webViewClient = ExternalUrlWebViewClient(this@FragmentInternalWebView)
                    (resultMsg?.obj as WebView.WebViewTransport).webView = tempWebView
                    resultMsg.sendToTarget()
                }
                return true
            }

            override fun onPermissionRequest(request: android.webkit.PermissionRequest?) {

                // Refreshes all three flags and launches a request for any that are missing.
                // Granting then needs all three flags true, even when the page asked for only one
                // resource.
                requestMediaPermissions()

                if (hasStoragePermission && hasCameraPermission && hasRecordAudioPermission) {
                    // Already have permissions -> grant immediately
                    request?.grant(request.resources)
                } else {
                    // Save request; the user was asked above
                    pendingPermissionRequest = request
                }

            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Hides the bar at 80 rather than 100, so 79 shows it and 80 hides it;
                // onPageFinished and onReceivedError also hide it.
                binding.progressBar.visibility =
                    if (newProgress < 80) View.VISIBLE else View.GONE
            }

            override fun onShowFileChooser(
                mWebView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // An earlier chooser that is still open gets null first, which ends that page
                // request as cancelled before the new callback is stored.
                this@FragmentInternalWebView.filePathCallback?.let {
                    it.onReceiveValue(null)
                    this@FragmentInternalWebView.filePathCallback = null
                }
                this@FragmentInternalWebView.filePathCallback = filePathCallback

                // This resolves to the fragment's startActivityForResult, so the result comes back
                // to onActivityResult under fileChooserRequestCode. Returning false after a launch
                // failure tells the WebView no chooser was shown.
                val intent = fileChooserParams.createIntent()
                try {
                    startActivityForResult(intent, fileChooserRequestCode)
                    return true
                } catch (e: Exception) {
                    this@FragmentInternalWebView.filePathCallback = null
                    return false
                }
            }

        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                binding.progressBar.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The base implementation cancels the load, so the page does not continue past the
                // error. The error is then reported with the tracker, and the view model is told
                // to navigate to its default destination.
                super.onReceivedSslError(view, handler, error)
                (this@apply.context)?.let { SslErrorHelper.reportSslError(it, error, sslErrorHelper) }
                viewModel.navigateToDefault()
            }
        }
    }

    private fun handleDownload(
        webView: WebView, url: String, userAgent: String,
        contentDisposition: String, mimetype: String, contentLength: Long
    ) {
        when {
            // Blob URLs exist only inside the page, so a script run in the WebView fetches them,
            // and without storage permission that script is parked until onPermissionsResult. Any
            // other URL opens in an external app, with a toast if no app can handle it.
            url.startsWith("blob:") -> {
                hasStoragePermission = PermissionHelper.isGranted(requireContext())
                if (!hasStoragePermission) {
                    pendingDownloadScript = WebBridgeHelper.downloadScript(url, mimetype)
                    // Only storage is requested here, so onPermissionsResult keeps the camera and
                    // audio flags at their earlier values.
                    requestPermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    return
                }
                webView.evaluateJavascript(WebBridgeHelper.downloadScript(url, mimetype), null)
            }

            else -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).apply { data = url.toUri() })
                } catch (e: Exception) {
                    toast.ToastUtils.show(
                        requireActivity(),
                        getString(com.prisalin.common.R.string.activity_not_found_msg)
                    )
                }
            }
        }
    }

    private fun registerBackPressHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Back first steps through the WebView's own history and leaves the screen only
                // when none is left; the callback is removed together with the view lifecycle.
                override fun handleOnBackPressed() {
                    if (binding.webView.canGoBack()) binding.webView.goBack()
                    else viewModel.navigateBack()
                }
            })
    }

    override fun onResumeFlow() {
        viewModel.getToken()
    }

    override fun onResume() {
        super<FragmentBase>.onResume()
        // Reapplies the status bar style on every resume.
        setStatusBarStyle(R.color.white, translucent = false, lightStatusBar = false)
    }

    private fun navigateToSdk(
        pendingResponse: WebViewResponse
    ) {
        // A null payload is passed as an empty string. Results return to the page as JSON, with 1
        // on failure and 0 on success as the last argument. A failure whose code is -2 keeps the
        // user on this screen, and any other code navigates back.
        paymentSdk.startSdkPayment(
            pendingResponse.payload.orEmpty(),
            onFailureListener = { internalSdkException, internalPaymentResult ->
                val result = Gson().toJson(internalPaymentResult)
                WebBridgeHelper.respond(binding.webView, result, 1)
                if (internalSdkException.code != -2) {
                    viewModel.navigateBack()
                }
            },
            onSuccessListener = { internalPaymentResult ->
                val result = Gson().toJson(internalPaymentResult)
                WebBridgeHelper.respond(
                    binding.webView,
                    result,
                    0
                )
            },
            fragment = this
        )
    }

    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // From R on, storage counts as granted whatever the map says. Below R, and for camera and
        // audio, a permission missing from the map keeps its previous flag. For example, a
        // download result of {WRITE_EXTERNAL_STORAGE: true} leaves the camera and audio flags as
        // requestMediaPermissions last set them.
        hasStoragePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) true
        else permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] ?: hasStoragePermission

        hasCameraPermission =
            permissions[Manifest.permission.CAMERA] ?: hasCameraPermission
        hasRecordAudioPermission =
            permissions[Manifest.permission.RECORD_AUDIO] ?: hasRecordAudioPermission

        // The script is cleared before it runs, so a later result cannot replay it, and _binding
        // is used because the view may already be gone.
        pendingDownloadScript?.let { script ->
            pendingDownloadScript = null
            if (hasStoragePermission) _binding?.webView?.evaluateJavascript(script, null)
        }

        // The request is taken and cleared first, so it is answered once here, by either a grant
        // or a deny.
        val request = pendingPermissionRequest
        pendingPermissionRequest = null
        if (hasStoragePermission && hasCameraPermission && hasRecordAudioPermission) {
            // Grant the pending WebView permission request
            request?.grant(request.resources)
        } else {
            request?.deny()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the payment SDK first, file chooser results included. Only
        // fileChooserRequestCode then feeds the WebView callback, and parseResult yields null when
        // the user cancels.
        paymentSdk.onActivityResult(
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        )
        if (requestCode != fileChooserRequestCode) return
        filePathCallback ?: return
        filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        filePathCallback = null
    }

    override fun provideViewModel(): ViewModelBase = viewModel


    override fun onDestroyView() {
        super.onDestroyView()
        // Restores adjust-pan, undoing the adjust-resize set in onCreate. The chrome client is
        // cleared and the WebView destroyed before the binding is dropped.
        setSoftInputAdjustPan()
        binding.webView.webChromeClient = null
        binding.webView.destroy()
        _binding = null
    }

    private fun requestPhoneStatePermission() {
        imeiPermission.launch(arrayOf(Manifest.permission.READ_PHONE_STATE))
    }

    private fun dialImeiCode() {
        // '#' has to be encoded, otherwise it starts the URI fragment
        startActivity(Intent(Intent.ACTION_VIEW).also {
            it.data = ("tel:" + Uri.encode("*#06#")).toUri()
        })
    }

    /**
     * Reads all three permissions from the system and asks for the missing ones in a single
     * launch. When nothing is missing, no result ever arrives, so callers check the flags
     * themselves, as onPermissionRequest does.
     */
    private fun requestMediaPermissions() {
        hasStoragePermission = PermissionHelper.isGranted(requireContext())
        hasCameraPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        hasRecordAudioPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        val permissionsToRequest = mutableListOf<String>()
        // Storage is requested whenever PermissionHelper reports it as not granted, on any API
        // level, and onPermissionsResult then counts R and above as granted.
        if (!hasStoragePermission) permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!hasCameraPermission) permissionsToRequest.add(Manifest.permission.CAMERA)
        if (!hasRecordAudioPermission) permissionsToRequest.add(Manifest.permission.RECORD_AUDIO)

        if (permissionsToRequest.isNotEmpty()) {
            requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
    }
}
