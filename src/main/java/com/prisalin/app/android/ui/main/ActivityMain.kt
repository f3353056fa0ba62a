/*
 * Hosts the app's navigation and ends the process when a security detection callback fires: it
 * logs an analytics event and posts a runnable that throws on the main thread. It runs payment SDK
 * flows and publishes their outcomes through relays and subjects that other code obtains from the
 * getters, with purchaseId copied into every emitted result. A Ticker subscription made in
 * onResume and disposed in onPause sends the user to the PIN screen. Status bar colour and window
 * flags follow StatusBarDomain values.
 */
package com.prisalin.app.android.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.navOptions
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DigipayResultDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.service.ServiceAppKilled
import session.Ticker
import navigation.Navigator
import relay.EventRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import repository.NavigationResultRepository
import paymentsdk.PaymentSdk
import contract.ConfigLoadedAction
import mainpage.SessionState
import com.prisalin.app.android.analytics.AnalyticsTracker
import registry.ActivityRegistry
import util.showMessage
import kotlin.Pair

class ActivityMain : LocalizationActivity(), ConfigLoadedAction {

    /**
     * Added as a lifecycle observer in onCreate and removed in onDestroy.
     */
    private val presenter by viewModel<PresenterMain>()
    private val fileSubject: PublishSubject<File> = PublishSubject.create()
    private val ticker by inject<Ticker>()
    private val navigator by inject<Navigator>()
    private val analytics by inject<AnalyticsTracker>(named("firebase"))
    private val digitalSignManager by inject<NavigationResultRepository>()
    private val paymentSdk by inject<PaymentSdk>()
    /**
     * Starts at 0, so the first updateStatusBar with a nonzero colour is applied, while a colour
     * of 0 is skipped until a different colour has been set.
     */
    private var statusBarColor: Int = 0
    /**
     * Set through setPurchaseId and copied into each DigipayResultDomain that loadPurchase emits.
     */
    private var purchaseId: String? = null
    /**
     * Bound to the main looper, so a posted CrashRunnable throws on the main thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val currentDestinationSubject: PublishSubject<Int> =
        PublishSubject.create()
    override fun getCurrentDestinationSubject(): PublishSubject<Int> = currentDestinationSubject
    fun getPurchaseId(): String? = purchaseId

    override fun setPurchaseId(purchaseId: String?) {
        this.purchaseId = purchaseId
    }

    /**
     * Carries the ticket id after a successful payment, and an empty string from clearMessage.
     */
    private val messageSubject: EventRelay<String> = EventRelay.create()
    /**
     * Pairs a ticket id with the SDK error code. emitEmptyError sends ("", 0).
     */
    private val errorSubject: EventRelay<Pair<String, Int>> = EventRelay.create()
    private val restartSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Carries the SDK error code on failure and -100 on success.
     */
    private val resultSubject: EventRelay<DigipayResultDomain> = EventRelay.create()

    private val homeSubject = PublishSubject.create<Unit>()

    /**
     * Each detection callback logs its own analytics event and passes a distinct tag to
     * reportDetection. Only the USB debugging callback also shows a message first.
     */
    override fun onFridaDetected() {
        analytics.logEvent("frida_detected")
        reportDetection("a.b.b.c.e.F")
    }

    override fun onRootDetected() {
        analytics.logEvent("root_detected")
        reportDetection("a.b.b.c.e.R")
    }

    override fun onEmulatorDetected() {
        analytics.logEvent("emulator_detected")
        reportDetection("a.b.b.c.e.E")
    }

    override fun onUsbDebuggingDetected() {
        showMessage(this, "Please disable USB debugging on your device!")
        analytics.logEvent("usbDebugging_detected")
        reportDetection("a.b.b.c.e.usbDebugging")
    }

    override fun onDangerousAppDetected() {
        analytics.logEvent("dangerousApp_detected")
        reportDetection("a.b.b.c.e.D")
    }

    override fun onResignDetected() {
        analytics.logEvent("resign_detected")
        reportDetection("a.b.b.c.e.S")
    }

    /**
     * Removing all pending callbacks first means that if several detections are reported before
     * the queue runs, only the last tag's runnable remains to throw.
     */
    private fun reportDetection(eventName: String) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(CrashRunnable(eventName), 0L)
    }

    /**
     * run throws IllegalAccessException, with the tag in the message, uncaught on the main looper.
     */
    private class CrashRunnable(private val message: String) : Runnable {
        override fun run() {
            throw IllegalAccessException("Unable to start ExampleApp $message");
        }
    }

    /**
     * launchWhenStarted suspends until the activity is at least STARTED, then waits 300 ms before
     * navigating home with both transaction flags false.
     */
    private fun navigateBackToHome() {
        lifecycleScope.launchWhenStarted {
            delay(300)
            Navigation.findNavController(this@ActivityMain, R.id.navHostContainer)
                .navigate(R.id.fragment_home, bundleOf("showTransactionTab" to false, "redirectToTransactions" to false))
        }
    }

    /**
     * Each navigate call is tried in order: home, then the barcode scanner, then festival detail.
     * Each of the last two pops its own destination inclusively so it is not stacked twice. A
     * failure of the last attempt is swallowed, so the user may stay where they are.
     */
    private fun showTransactionsTab() {
        lifecycleScope.launchWhenStarted {
            delay(300)
            // Try each possible home destination in turn
            try {
                Navigation.findNavController(this@ActivityMain, R.id.navHostContainer)
                    .navigate(R.id.fragment_home, bundleOf("showTransactionTab" to true))
            } catch (e: Exception) {
                try {
                    Navigation.findNavController(this@ActivityMain, R.id.navHostContainer)
                        .navigate(
                            R.id.fragment_home_barcode_scanner,
                            bundleOf("showTransactionTab" to true),
                            navOptions {
                                popUpTo(R.id.fragment_home_barcode_scanner) {
                                    inclusive = true
                                }
                            }
                        )
                } catch (e: Exception) {

                    try {
                        Navigation.findNavController(this@ActivityMain, R.id.navHostContainer)
                            .navigate(
                                R.id.fragment_festival_detail,
                                bundleOf("showTransactionTab" to true),
                                navOptions {
                                    popUpTo(R.id.fragment_festival_detail) {
                                        inclusive = true
                                    }
                                }
                            )
                    } catch (e: Exception) {
                    }
                }

            }

        }
    }

    /**
     * Runs on the container_fragment controller, passing the LOGIN_HOME key as a string. The
     * resume timer calls it.
     */
    override fun navigateToPin() {
        navigator.navigate(
            Navigation.findNavController(this, R.id.container_fragment),
            R.id.action_to_pin,
            bundleOf("key" to FeatureKey.LOGIN_HOME.toString())
        )
    }


    /**
     * Does nothing when PIN is already showing. Otherwise it goes to splash and pops the whole
     * app_navigation graph inclusively, which clears the back stack.
     */
    override fun navigateToSplashIfNotPin() {
        if (Navigation.findNavController(this, R.id.container_fragment).currentDestination?.id == R.id.fragment_pin)
            return
        else navigator.navigate(
            Navigation.findNavController(this, R.id.container_fragment),
            R.id.action_splash,
            null,
            navOptions {
                popUpTo(R.id.app_navigation) {
                    inclusive = true
                }
            }
        )
    }

    /**
     * For error code -2 it only navigates home and emits nothing. For code 5 with ticket id "x",
     * errorSubject gets ("x", 5) and resultSubject gets (5, purchaseId). With a null id, only the
     * result is emitted. On success, the id goes to messageSubject, the result carries -100, and
     * the transactions tab opens.
     */
    override fun loadPurchase(ticket: SessionState) {
        paymentSdk.startSdkPayment(
            ticket.token,
            { e, digipayResult ->
                if (e.code == -2) {
                    navigateBackToHome()
                } else {
                    ticket.id?.let { str -> errorSubject.onNext(Pair(str, e.code)) }
                    resultSubject.onNext(DigipayResultDomain(e.code, purchaseId))
                }
            },
            {
                ticket.id?.let { str -> messageSubject.onNext(str) }
                resultSubject.onNext(DigipayResultDomain(-100, purchaseId))
                showTransactionsTab()
            },
            activity = this
        )
    }

    override fun getMessageSubject(): EventRelay<String> = messageSubject

    override fun getErrorSubject(): EventRelay<Pair<String, Int>> = errorSubject

    override fun startAppKilledService() {
        startService(
            Intent(
                baseContext,
                ServiceAppKilled::class.java
            )
        )
    }

    fun getResultSubject(): EventRelay<DigipayResultDomain> = resultSubject

    override fun stopAppKilledService() {
        stopService(
            Intent(
                baseContext,
                ServiceAppKilled::class.java
            )
        )
    }

    override fun getRestartSubject(): PublishSubject<Unit> = restartSubject

    override fun getHomeSubject(): PublishSubject<Unit> = homeSubject

    override fun emitEmptyError() {
        errorSubject.onNext(Pair("", 0))
    }

    override fun emitRestart() {
        restartSubject.onNext(Unit)
    }

    override fun clearMessage() {
        messageSubject.onNext("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher MAIN intent that arrives while this activity is not the task root finishes at
        // once. The early return skips setting the layout and registering the presenter.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }
        // The theme is set before setContentView so the layout inflates with AppTheme.
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_main)
        lifecycle.addObserver(presenter)
        ActivityRegistry.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter observer is removed while holding this activity's monitor.
        synchronized(this) {
            this.lifecycle.removeObserver(presenter)
        }
    }


    private var timerSubscription: Disposable? = null

    /**
     * Disposing here stops the PIN timer from firing while paused. onResume makes a fresh
     * subscription.
     */
    override fun onPause() {
        super.onPause()
        timerSubscription?.dispose()
    }


    override fun onResume() {
        super.onResume()

        // Each Ticker emission is shifted by 10 seconds and delivered on the main thread, and
        // every one calls navigateToPin.
        timerSubscription =
            ticker.execute(Unit)
                .delay(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onTimerTick)
    }

    override fun onStop() {
        // Publishes the container_fragment destination id, or 0 when there is none, before the
        // activity stops.
        currentDestinationSubject.onNext(
            Navigation.findNavController(this, R.id.container_fragment).currentDestination?.id
                ?: 0
        )

        super.onStop()
    }

    /**
     * The emitted value is ignored.
     */
    private fun onTimerTick(timer: Long) {
        navigateToPin()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1090 publishes whether the result was RESULT_OK under the digital-sign key.
        // Every other code is forwarded to the payment SDK.
        if (requestCode == 1090)
            digitalSignManager.publish("FRAGMENT_MAIN_DIGITAL_SIGN", resultCode == Activity.RESULT_OK)
        else
            paymentSdk.onActivityResult(requestCode, resultCode, data)
    }



    override fun updateStatusBar(statusBarDomain: StatusBarDomain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only a colour change triggers work. A value with the same colour but a different
            // isDark or isFullscreen is ignored.
            if (statusBarColor != statusBarDomain.color) {
                statusBarColor = statusBarDomain.color
                applyStatusBarFlags(statusBarDomain)
                // Assigning systemUiVisibility replaces all its flags. A dark bar clears the
                // light-status-bar flag so icons are light, and otherwise icons turn dark.
                window.decorView.systemUiVisibility =
                    if (statusBarDomain.isDark) View.SYSTEM_UI_FLAG_VISIBLE else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = statusBarDomain.color
            }
        }
    }

    /**
     * Clears the translucent and fullscreen flags, then adds fullscreen or
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The latter is required for window.statusBarColor to take
     * effect, and it is never cleared here.
     */
    fun applyStatusBarFlags(statusBarDomain: StatusBarDomain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (statusBarDomain.isFullscreen)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            else
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }


}
