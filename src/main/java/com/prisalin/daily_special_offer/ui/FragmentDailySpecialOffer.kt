/*
 * Hosts the web page named by the navigation argument's url in a WebView and bridges it to native
 * features. JSON passed to onWebViewResponse is parsed and starts an SdkFlow, whose success or
 * failure is posted back into the page with code 0 or 1. Tokens from the view model are pushed
 * into the page, and the close, refresh and selection callbacks are routed to the view model.
 * Three permission flags are shared by the launcher registered in onAttach and the
 * WebChromeClient; a page permission request waits in pendingPermissionRequest until that launcher
 * reports. Both the file chooser and the SDK flow receive their results through onActivityResult.
 */
package com.prisalin.daily_special_offer.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.navigation.fragment.navArgs

import com.google.gson.Gson
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.daily_special_offer.databinding.FragmentDailySpecialOfferBinding

import eu.SdkFlow

import com.prisalin.app.android.analytics.AnalyticsTracker

import java.io.File

import lm.Layouts
import lm.Strings
import lm.ToolbarConfig

import nm.AndroidJsInterface
import nm.DailySpecialOfferArgs
import nm.DailySpecialOfferView
import nm.WebViewResponse

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

import tl.DigipayJsInterface
import tl.FileDownloadListener
import tl.NavigationListener
import tl.PermissionListener
import tl.RefreshObserver
import tl.SdkListener
import tl.SslErrorDialogs

/**
 * The fragment is passed as every listener to both JavaScript interfaces, so page callbacks land
 * on the overrides below.
 */
class FragmentDailySpecialOffer :
    FragmentBase(Layouts.DAILY_SPECIAL_OFFER), DailySpecialOfferView, FileDownloadListener,
    PermissionListener,
    SdkListener, NavigationListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding accessor throws outside
     * that window.
     */
    private var _binding: FragmentDailySpecialOfferBinding? = null
    /**
     * Replaced by each loadSdk call and kept so onActivityResult can forward results to the
     * running flow.
     */
    private var activeSdkFlow: SdkFlow? = null
    /**
     * Holds the WebView's chooser callback until onActivityResult answers it, then is cleared so
     * the next chooser request starts fresh.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Answered in the pre-Lollipop branch of onActivityResult with a single URI or null.
     */
    private var fileUploadCallbackLegacy: ValueCallback<Uri>? = null
    /**
     * Assigned in onAttach, so it is registered before the fragment starts, as the Activity Result
     * API requires.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * A page permission request is granted or denied when the launcher result arrives, then
     * dropped.
     */
    private var pendingPermissionRequest: PermissionRequest? = null
    /**
     * These three flags are recomputed by requestMissingPermissions and overwritten by the
     * launcher result, and both grant paths require all three to be true.
     */
    private var writeStoragePermitted: Boolean = false
    private var cameraPermitted: Boolean = false
    private var audioPermitted: Boolean = false

    private val viewModel: ViewModelDailySpecialOffer by viewModel()

    private val navArgs: DailySpecialOfferArgs by navArgs()

    private val binding get() = _binding!!

    private val firebaseTracker: AnalyticsTracker by inject(named("firebase"))

    /**
     * The request codes separate chooser results from other activity results in onActivityResult.
     */
    private val fileChooserRequestCode = 100
    private val fileChooserLegacyRequestCode = 1

    override fun getBaseViewModel() = viewModel

    override fun onClose() {
        viewModel.navigateBackToHome()
    }

    override fun onRefresh() {
        viewModel.refreshToken()
    }

    override fun onSelectionChanged(selectedItemIndex: Int) {
        viewModel.onFeatureAction(selectedItemIndex)
    }

    private fun observeViewModel() {
        // Tokens arrive wrapped in events; only content not yet handled is evaluated in the page.
        viewModel.tokenData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { token ->
                DigipayJsInterface.evaluateScript(binding.webViewDailySpecialOffer, token)
            }
        }
        viewModel.refreshEvent.observe(viewLifecycleOwner, RefreshObserver())
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: Uri) {
        binding.webViewDailySpecialOffer.apply {
            // Exposes AndroidJsInterface to page scripts under the name Android.
            addJavascriptInterface(AndroidJsInterface(this@FragmentDailySpecialOffer), "Android")
            addJavascriptInterface(
                DigipayJsInterface(
                    this@FragmentDailySpecialOffer,
                    this@FragmentDailySpecialOffer,
                    this@FragmentDailySpecialOffer,
                    this@FragmentDailySpecialOffer
                ), "DigipayJsInterface"
            )
            // The page and the injected bridge scripts need JavaScript and DOM storage, and media
            // may autoplay without a user tap.
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                mediaPlaybackRequiresUserGesture = false
            }
            loadUrl(url.toString())
            // The bar starts at 0 of 100 and is then driven by onProgressChanged and hidden when
            // the page finishes or fails.
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.progress = 0
            binding.progressBar.max = 100
            // Blob URLs exist only inside the page, so they are read by a script run in the page;
            // any other URL is handed to an external app through ACTION_VIEW.
            setDownloadListener { downloadUrl, _, _, mimeType, _ ->
                if (downloadUrl.startsWith("blob:")) {
                    writeStoragePermitted =
                        ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    // The permission request is asynchronous, and the script below runs without
                    // waiting for its result.
                    if (!writeStoragePermitted)
                        permissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        )
                    evaluateJavascript(
                        DigipayJsInterface.buildBlobDownloadScript(
                            downloadUrl,
                            mimeType
                        ), null
                    )
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(downloadUrl) })
                }
            }
            webChromeClient = object : WebChromeClient() {
                // The page's request is granted once all runtime permissions are held;
                // otherwise it is kept until the permission result arrives.
                override fun onPermissionRequest(request: PermissionRequest?) {
                    // This refreshes the three flags synchronously before the check below, and
                    // asks only for the missing permissions.
                    requestMissingPermissions()
                    if (writeStoragePermitted && cameraPermitted && audioPermitted) {
                        request?.grant(request.resources)
                    } else {
                        pendingPermissionRequest = request
                    }
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The bar hides from 80 onward instead of waiting for 100; for example,
                    // progress 85 gives GONE and 79 gives VISIBLE.
                    binding.progressBar.visibility =
                        if (newProgress < 80) View.VISIBLE else View.GONE
                }

                override fun onShowFileChooser(
                    mWebView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams,
                ): Boolean {
                    // A chooser that is still pending is answered with null, meaning cancelled,
                    // before the new callback replaces it.
                    if (fileUploadCallback != null) {
                        fileUploadCallback!!.onReceiveValue(null)
                        fileUploadCallback = null
                    }
                    fileUploadCallback = filePathCallback
                    val intent = fileChooserParams.createIntent()
                    // Returning true tells the WebView that this fragment will answer the
                    // callback; if no activity can be started, the callback is dropped and false
                    // is returned.
                    return try {
                        startActivityForResult(intent, fileChooserRequestCode)
                        true
                    } catch (e: Exception) {
                        fileUploadCallback = null
                        false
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

                // The default handling cancels the load. A dialog is then shown using the
                // WebView's context, and the view model is told of the error.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    super.onReceivedSslError(view, handler, error)
                    val context = this@apply.context
                    if (context != null) {
                        SslErrorDialogs.show(context, error, firebaseTracker)
                    }
                    viewModel.showError()
                }
            }
        }
    }

    override fun onWebViewResponse(response: String) {
        // A new Gson instance parses each response; its data field becomes the SDK URL.
        val dataObject = Gson().fromJson(response, WebViewResponse::class.java)
        loadSdk(dataObject)
    }

    private fun loadSdk(webViewResponse: WebViewResponse) {
        // A null data value becomes an empty URL. Success is serialized and posted with code 0. An
        // error posts the original response with code 1, and reports onSdkFailed unless the
        // exception code is -2.
        activeSdkFlow = SdkFlow.builder(this)
            .setUrl(webViewResponse.data ?: "")
            .onSuccess { sdkSuccess ->
                val response = Gson().toJson(sdkSuccess)
                DigipayJsInterface.postResult(
                    binding.webViewDailySpecialOffer,
                    response,
                    0
                )
            }
            .onError { exception, originalResponse ->
                val response = Gson().toJson(originalResponse)
                DigipayJsInterface.postResult(
                    binding.webViewDailySpecialOffer,
                    response,
                    1
                )
                if (exception.code != -2)
                    viewModel.onSdkFailed()
            }
            .build()
            .also { it.start() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is forwarded before the chooser checks, which may return early, so the SDK flow
        // sees every activity result.
        activeSdkFlow?.handleActivityResult(requestCode, resultCode, data)
        // On Lollipop and later, only results with fileChooserRequestCode answer
        // fileUploadCallback, and parseResult gives null when the chooser was cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != fileChooserRequestCode) return
            val uploadMessage = fileUploadCallback ?: return
            uploadMessage.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            fileUploadCallback = null
        } else if (requestCode == fileChooserLegacyRequestCode) {
            if (fileUploadCallbackLegacy == null) return
            // Below Lollipop, a URI is delivered only for RESULT_OK with an intent; anything else
            // delivers null.
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            fileUploadCallbackLegacy?.onReceiveValue(result)
            fileUploadCallbackLegacy = null
        } else {
            // Any other request code below Lollipop shows the chooser error toast.
            Toast.makeText(
                requireContext(),
                getString(Strings.FILE_CHOOSER_ERROR),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onRetry() {
        viewModel.loadToken()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Permissions missing from the result map keep their earlier flag value. For example, if
        // only CAMERA was asked for and granted, the storage and audio flags set by
        // requestMissingPermissions stay as they were. The pending request is then granted when
        // all three flags are true, denied otherwise, and cleared in both cases.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                writeStoragePermitted =
                    permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE]
                        ?: writeStoragePermitted
                cameraPermitted =
                    permissions[Manifest.permission.CAMERA]
                        ?: cameraPermitted
                audioPermitted =
                    permissions[Manifest.permission.RECORD_AUDIO]
                        ?: audioPermitted
                if (writeStoragePermitted && cameraPermitted && audioPermitted) {
                    pendingPermissionRequest?.grant(pendingPermissionRequest?.resources)
                } else {
                    pendingPermissionRequest?.deny()
                }
                pendingPermissionRequest = null
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is passed for layout parameters only; the fragment attaches the returned
        // root itself.
        _binding = FragmentDailySpecialOfferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onFileDownloaded(file: File, mimeType: String) {
        Toast.makeText(
            context,
            getString(Strings.DOWNLOAD_COMPLETED),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the screen puts the activity window back to ADJUST_PAN.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Chrome client callbacks read binding, so the client is detached before the WebView is
        // destroyed and _binding is cleared.
        binding.webViewDailySpecialOffer.webChromeClient = null
        binding.webViewDailySpecialOffer.destroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the toolbar, hidden bottom navigation and custom status
        // bar are applied again after returning from another screen.
        setupScreen(
            toolbarConfig = ToolbarConfig.Default,
            hasBottomNav = false,
            hasCustomStatusBar = true,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView needs the binding, so it is set up here, after onCreateView has created it.
        setupWebView(url = Uri.parse(navArgs.url))
        observeViewModel()
    }

    private fun requestMissingPermissions() {
        // From TIRAMISU onward, storage counts as granted without a check; earlier versions query
        // WRITE_EXTERNAL_STORAGE.
        this.writeStoragePermitted =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED

        this.cameraPermitted =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED

        this.audioPermitted =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED

        // Only the missing permissions are requested, and nothing is launched when all are held.
        // For example, on API 34 with camera granted and audio missing, only RECORD_AUDIO is
        // requested.
        val permissionsToRequest = mutableListOf<String>()
        if (!this.writeStoragePermitted) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (!this.cameraPermitted) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }
        if (!this.audioPermitted) {
            permissionsToRequest.add(Manifest.permission.RECORD_AUDIO)
        }
        if (permissionsToRequest.isNotEmpty()) {
            permissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
    }
}
