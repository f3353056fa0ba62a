/*
 * Runs the app's splash screen. On view creation it logs a start event, requests notification
 * permission, reads a navigation target and launch URL from the activity intent, and asks the view
 * model for force-update state. Results come back through flows collected in initObservers. A
 * detection state either schedules a crash (root, emulator, re-signing, Frida) or sets loading,
 * and loading true opens the web view. A non-null message on webViewUrlFlow switches to an error
 * layout whose buttons retry or close the activity.
 */
package com.prisalin.splash.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import ui.base.BaseBindingFragment
import ui.base.NavigationViewModel
import com.prisalin.ui.extension.collectLifecycleFlow
import com.prisalin.ui.extension.registerPermissionResultLauncherWithDefaults
import com.prisalin.ui.extension.setLoading
import com.prisalin.ui.extension.showIf
import app.splash.ui.SplashScreenBinding
import deeplink.IntentHandler
import kotlinx.coroutines.launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import state.SplashState
import splash.R
import theme.R as ThemeR

class FragmentSplash : BaseBindingFragment<SplashScreenBinding>() {

    companion object {
        private val TAG = FragmentSplash::class.java.simpleName
    }

    private val analytics : AnalyticsTracker by inject(named("firebase"))
    private val viewModel : ViewModelSplash by viewModel()
    private val webBaseUrl : String by inject(named("web_base_url"))
    private val intentHandler : IntentHandler by inject()
    /**
     * Set by handleLaunchIntent before the observers start; it stays null when the intent carries
     * no URL, and then webBaseUrl is opened instead.
     */
    private var launchUrl : String? = null
    /**
     * Built on first use in scheduleCrash and bound to the main looper.
     */
    private val mainHandler by lazy { createMainHandler() }

    private val permissionLauncher = registerPermissionResultLauncherWithDefaults()

    private fun createMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    /**
     * A null message restores the normal splash. Any non-null message, even an empty one, becomes
     * the subtitle and flips the logo and both buttons through showIf.
     */
    private fun updateErrorState(errorMessage: String?) {
        binding.apply {
            subtitleText.text = errorMessage

            logoImage.showIf(errorMessage != null, errorMessage == null)

            primaryButton.showIf(errorMessage != null, errorMessage == null)
            secondaryButton.showIf(errorMessage != null, errorMessage == null)
        }
    }

    private fun initObservers() {
        collectLifecycleFlow(viewModel.detectionStateFlow) {
            handleSecurityResult(it)
        }

        collectLifecycleFlow(viewModel.webViewUrlFlow) {
            updateErrorState(it)
        }

        // A true value comes from a passing security check, so the launch URL, or else the base web
        // page, opens only after detection has cleared.
        collectLifecycleFlow(viewModel.loadingFlow) {
            if(it) {
                viewModel.openWebView(launchUrl ?: webBaseUrl)
            }
        }

        collectLifecycleFlow(viewModel.forceUpdateRequiredFlow) {
            binding.loadingBar.setLoading(it)
        }
    }

    private fun initViews() {
        binding.titleText.text = getString(
            R.string.version_title, "4.4.0"
        )

        // This runs before initObservers is called, so launchUrl is already set when a loading
        // value can arrive.
        handleLaunchIntent()
        lifecycleScope.launch {
            viewModel.getForceUpdateState()
        }
    }

    private fun setClickListeners() {
        binding.apply {
            primaryButton.setOnClickListener { view ->
                onRetryClick(view)
            }

            secondaryButton.setOnClickListener { view ->
                onCancelClick(view)
            }
        }
    }

    /**
     * Asks the view model for force-update state again, as initViews does at start.
     */
    private fun onRetryClick(view : View) {
        viewModel.getForceUpdateState()
    }

    /**
     * The safe call does nothing once the fragment is no longer attached to an activity.
     */
    private fun onCancelClick(view : View) {
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.tag("Android_HybridApp_Started", emptyMap(), null)
        requestNotificationPermission()

        changeStatusBarColor(ThemeR.color.splash_status_bar, 0)

        initViews()
        setClickListeners()
        initObservers()
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SplashScreenBinding {
        return SplashScreenBinding.inflate(inflater, container, false)
    }

    override fun provideViewModel(): NavigationViewModel {
        return viewModel
    }

    private fun handleLaunchIntent() {
        val bundle = activity?.intent?.extras
        val info = intentHandler.infoFrom(bundle)
        // The URI from intentHandler wins; the intent's own data URI is used only when
        // intentHandler returns null.
        val url = intentHandler.urlFrom(
            intentHandler.uriFrom(activity?.intent) ?: activity?.intent?.data
        )

        // Navigation happens right away, without waiting for the detection result.
        info?.destination?.let {
            viewModel.navigate(it, info.args, null)
        }

        url?.let {
            launchUrl = it
        }
    }

    private fun handleSecurityResult(securityResult: SplashState?) {
        securityResult?.apply {
            // Checks run in order, and only the first match is tagged. For example, a state
            // flagging both root and emulator logs only h_root_detected. A null state does
            // nothing.
            when {
                isRootDetected() -> {
                    analytics.tag("h_root_detected", emptyMap(), null)
                    scheduleCrash()
                }
                isEmulatorDetected() -> {
                    analytics.tag("h_emulator_detected", emptyMap(), null)
                    scheduleCrash()
                }
                isResignDetected() -> {
                    analytics.tag("h_resign_detected", emptyMap(), null)
                    scheduleCrash()
                }
                isFridaDetected() -> {
                    analytics.tag("h_frida_detected", emptyMap(), null)
                    scheduleCrash()
                }
                else -> viewModel.setLoading(true)
            }
        }
    }

    // Throws on the main thread so the app stops in an unsafe environment.
    private fun scheduleCrash() {
        // Clears every pending callback on this handler, so repeated detections leave a single
        // queued throw.
        mainHandler.removeCallbacksAndMessages(null)
        // Posting with zero delay lets the current collector and the analytics call return before
        // the exception is raised from the main looper.
        mainHandler.postDelayed({ throw IllegalAccessException("Unable to start ExampleApp") }, 0)
    }
}
