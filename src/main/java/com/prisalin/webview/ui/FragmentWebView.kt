/*
 * Hosts one WebView, built in code inside a FrameLayout, and hands it to WebViewController
 * together with its start address. The fragment then answers the controller's page, file,
 * permission and bridge callbacks. Replies to the page are javascript: URLs loaded back through
 * the controller, and they run through onMain, which drops them once the view is gone. PIN
 * requests go through ViewModelWebView and are answered from its callbacks. The controller
 * receives its listener and both bridge callbacks before setupWebView, and it is released in
 * onDestroyView.
 */
package com.prisalin.webview.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import app.contact.DeviceModel
import app.contact.VersionModel
import app.nav.args.FragmentWebViewArgs
import app.webbridge.HybridCallback
import app.webbridge.HybridJsInterface
import app.webbridge.JsBridgeCallback
import app.webbridge.UtilityJsInterface
import app.webview.WebViewController
import app.webview.WebViewListener
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken
import device.ImeiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payclubweb.WebViewResponse
import paymentsdk.PaymentSdk
import com.prisalin.app.android.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import ui.base.BaseBindingFragment
import ui.base.NavigationViewModel
import java.io.File

/**
 * The app's web view, where the splash leads (actionSplashToWebView, with the web base URL or a
 * launch link's address): the page over WebViewController, its two JavaScript bridges answered
 * here, the PIN kept through ViewModelWebView, the session's token and payments as the other web
 * views answer them, a load error on the error page.
 */
class FragmentWebView : BaseBindingFragment<ViewBinding>(), WebViewListener, HybridCallback, JsBridgeCallback {

    /**
     * navModelWebView may be null; onViewCreated then falls back to a plain "url" argument.
     */
    private val args: FragmentWebViewArgs by navArgs()
    private val viewModel: ViewModelWebView by viewModel()
    private val market: String by inject(named("MARKET"))
    private val accessToken: UseCaseGetUserAccessToken by inject()
    private val paymentSdk: PaymentSdk by inject()
    /**
     * Created with the fragment, not with its view, so a recreated view sets up this same
     * controller again.
     */
    private val controller = WebViewController()
    /**
     * Non-null only between inflateBinding and onDestroyView; onMain checks it to drop late bridge
     * calls.
     */
    private var root: FrameLayout? = null

    /**
     * Registered at construction, as registerForActivityResult requires. The pending permission is
     * granted only if every requested permission came back granted: with one of two denied,
     * grantPendingPermission is not called.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.values.all { it }) controller.grantPendingPermission()
        }
    private val fileChooser =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Cancelled and successful results alike are passed on with their result code and
            // data.
            controller.onFileChooserResult(it.resultCode, it.data)
        }

    override fun provideViewModel(): NavigationViewModel = viewModel

    /**
     * The WebView is the frame's first child, which onViewCreated reads at index 0; custom views
     * are added on top of it in the same frame.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val frame = FrameLayout(inflater.context).apply { addView(WebView(context)) }
        root = frame
        return ViewBinding { frame }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller.setListener(this)
        controller.setHybridCallback(this)
        controller.setJsBridgeCallback(this)
        // The navigation model's url takes precedence, then the plain "url" argument; with
        // neither, the address is empty.
        controller.setupWebView(root!!.getChildAt(0) as WebView, Uri.parse(args.navModelWebView?.url ?: arguments?.getString("url").orEmpty()))
        // The callback is bound to the view's lifecycle, so it goes away with the view. Back steps
        // through the page history first and closes the screen only when there is no history left.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!controller.goBackIfPossible()) onClose()
            }
        })
    }

    /**
     * Because root is cleared here, answers posted later are dropped by onMain.
     */
    override fun onDestroyView() {
        controller.release()
        root = null
        super.onDestroyView()
    }

    /** The bridges call in on the page's thread; the answers go back on the main thread. */
    private fun onMain(block: () -> Unit) {
        // Nothing runs if the fragment has no activity. Root is checked when the block runs on the
        // UI thread, not when it is posted.
        activity?.runOnUiThread { if (root != null) block() }
    }

    /**
     * Each reply is a javascript: URL, so loading it calls the page's function with the given
     * arguments.
     */
    private fun answer(script: String) = onMain { controller.loadUrl(script) }

    private fun open(intent: Intent) = onMain {
        // The intent starts only if some activity resolves it; otherwise the request is dropped
        // without notice.
        if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent)
    }

    /**
     * Gathered fresh on each call. The display size is the current pixel width by height, such as
     * 1080x2340, so it follows the current orientation.
     */
    private fun deviceModel(): DeviceModel {
        val context = requireContext()
        val metrics = resources.displayMetrics
        return DeviceModel(
            deviceAPI = Build.VERSION.SDK_INT.toString(),
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).toString(),
            deviceModel = Build.MODEL,
            manufacture = Build.MANUFACTURER,
            appVersion = appVersion(),
            osVersion = Build.VERSION.RELEASE,
            displaySize = "${metrics.widthPixels}x${metrics.heightPixels}",
            brand = Build.BRAND,
            model = Build.MODEL,
            fireBaseToken = viewModel.getFirebaseToken(),
            packageName = context.packageName
        )
    }

    /**
     * versionName can be null, which is why the result is nullable.
     */
    private fun appVersion(): String? =
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName

    private fun setScreenshots(allowed: Boolean) = onMain {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings. It applies to the
        // whole activity window, not only to this fragment.
        val flag = WindowManager.LayoutParams.FLAG_SECURE
        requireActivity().window.apply { if (allowed) clearFlags(flag) else addFlags(flag) }
    }

    //region the page's hybrid bridge (digipayHybridApp)
    override fun onClose() = onMain {
        // Pops this screen off the navigation stack; if there is nothing to pop, the activity
        // finishes instead.
        if (!findNavController().popBackStack()) requireActivity().finish()
    }

    override fun onCloseApp() = onMain { requireActivity().finish() }

    /**
     * The view model reports whether the PIN was saved, along with a message, and both are passed
     * back to the page.
     */
    override fun onSetPin(pin: String) = viewModel.savePin(pin) { saved, message ->
        answer(HybridJsInterface.buildSetPinResultScript(saved, message))
    }

    override fun onGetPin() = viewModel.getPin { answer(HybridJsInterface.buildPinResultScript(it)) }

    override fun onRemovePin() = viewModel.removePin { removed, message ->
        answer(HybridJsInterface.buildRemovePinResultScript(removed, message))
    }

    override fun onGetDeviceInfo() = answer(HybridJsInterface.buildDeviceInfoScript(deviceModel()))

    override fun onGetHybridVersion() =
        answer(HybridJsInterface.buildHybridVersionScript(VersionModel(appVersion = appVersion())))

    override fun onGetMarketName() = answer(HybridJsInterface.buildMarketNameScript(market))

    override fun onDisableScreenshot() = setScreenshots(false)

    override fun onEnableScreenshot() = setScreenshots(true)

    override fun onShareText(text: String) = open(
        Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)
    )

    /**
     * Opens the address outside the web view, subject to open's resolve check.
     */
    override fun onOpenUrlInAndroid(url: String, canRequestAgain: Boolean) =
        open(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    // Not answered yet: biometrics, contacts, the dynamic password and one-time code, the login
    // events, the screen image, the permission codes, location and GPS and the feature actions have
    // no counterpart in the app's built code.
    override fun onCheckBiometricAvailability() {}
    override fun onAuthenticateBiometric() {}
    override fun onGetContact() {}
    override fun onGetDynamicPassword() {}
    override fun onUserLogoutEvent(userId: String) {}
    override fun onUserLoginEvent(userId: String) {}
    override fun onShareScreenImage(trackingCode: String) {}
    override fun onGetPermissions(permissions: IntArray) {}
    override fun onCheckPermissions() {}
    override fun onStartLocationUpdates() {}
    override fun onStopLocationUpdates() {}
    override fun onRequestToEnableGps() {}
    override fun onGetOtpCode() {}
    override fun onGoToAction(action: Int) {}
    //endregion

    //region the page's utility bridge (DigipayJsInterface)
    /** The session's access token, as the store and the internal web view give it. */
    override fun onGetToken() = onMain {
        // Runs in the view's lifecycle scope and reads the token on the IO dispatcher; a missing
        // token is sent to the page as an empty string.
        viewLifecycleOwner.lifecycleScope.launch {
            val token = withContext(Dispatchers.IO) { accessToken(Unit).value?.data.orEmpty() }
            answer("javascript:DigipayJsInterface.setToken('$token')")
        }
    }

    override fun onGetImei() = onMain {
        // If ImeiHelper reports no permission or returns no IMEI, the page gets no reply.
        if (ImeiHelper.hasPermission(requireContext())) {
            ImeiHelper.getImei(requireContext())?.let { answer("javascript:DigipayJsInterface.setImei('$it')") }
        }
    }

    /** The page's ticket (its payload, as the internal web view reads it) paid through the payment SDK; the result back to the page. */
    override fun onPay(payload: String) = onMain {
        // The page's JSON is read as a WebViewResponse, and its inner payload (empty if absent) is
        // the ticket. The page receives code 0 on success and 1 on failure, each with the SDK's
        // result serialised by Gson.
        paymentSdk.startSdkPayment(
            Gson().fromJson(payload, WebViewResponse::class.java).payload.orEmpty(),
            onFailureListener = { _, result -> answer("javascript:DigipayJsInterface.onPaymentResult(1, '${Gson().toJson(result)}')") },
            onSuccessListener = { result -> answer("javascript:DigipayJsInterface.onPaymentResult(0, '${Gson().toJson(result)}')") },
            fragment = this
        )
    }

    @Deprecated("the payment SDK answers through the fragment's activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the payment SDK after the base class handles it,
        // whatever the request code.
        paymentSdk.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCopyToClipboard(text: String) = onMain {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is added without a label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    override fun onFileDownloaded(file: File, mimetype: String) = onMain {
        // Only a fixed saved-to-downloads message is shown; the file and its type are not used
        // here.
        Toast.makeText(requireContext(), R.string.file_saved_to_downloads, Toast.LENGTH_SHORT).show()
    }
    //endregion

    //region the page's loading, windows, permissions and files (WebViewController)
    override fun onPageStarted() {}

    override fun onPageFinished() {}

    override fun onProgressChanged(progress: Int) {}

    /** A page that fails to load opens the error page, whose retry comes back here and loads it again. */
    override fun onReceivedError(url: String?) = onMain {
        // Navigates only if the error page is not already the current destination, so repeated
        // errors do not stack error pages.
        val navController = findNavController()
        if (navController.currentDestination?.id != R.id.fragment_error_page_web_view) navController.navigate(R.id.fragment_error_page_web_view)
    }

    override fun onSslError() {}

    override fun openExternalIntent(intent: Intent) = open(intent)

    override fun openExternalUrl(url: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    override fun onShowCustomView(view: View?) {
        // When the view is destroyed, root is null and nothing is added.
        view?.let { root?.addView(it) }
    }

    override fun onHideCustomView(view: View?) {
        view?.let { root?.removeView(it) }
    }

    /**
     * Requests nothing itself: it returns true only if every listed permission is already granted,
     * and true for an empty array.
     */
    override fun requestPermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The user's answer arrives in permissionRequest.
     */
    override fun onPermissionsRequired(permissions: Array<String>) = permissionRequest.launch(permissions)

    override fun openFileChooser(intent: Intent) = fileChooser.launch(intent)

    /**
     * Blob downloads are always enabled here.
     */
    override fun isBlobDownloadEnabled(): Boolean = true

    override fun onBlobDownloadFallback() {}
    //endregion
}
