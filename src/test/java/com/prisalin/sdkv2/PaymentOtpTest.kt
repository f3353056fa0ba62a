/*
 * Runs SDK wallet payments under Robolectric against a Backend started per test instance, reading
 * one-time codes and the wallet balance straight from its state. A payment starts in one of two
 * ways. mainPage signs this device in and brings up ActivityMain, which starts PaymentActivity
 * when a SessionState is published. paymentActivityModel calls PaymentSdk directly from a bare
 * activity. In both cases a payment view model is primed with cacheData and the started intent's
 * extras before the OTP presenter, sheets or receipts are driven. The error and success callbacks
 * given to PaymentSdk both append to results, so the tests can check whether anything was handed
 * back.
 */
package com.prisalin.sdkv2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.content.Intent
import android.provider.Settings
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.google.android.material.bottomnavigation.BottomNavigationView
import api.ApiLogin
import com.prisalin.app.android.domain.model.DigipayResultDomain
import com.prisalin.app.android.ui.main.ActivityMain
import com.prisalin.backend.LoginState
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.repository.login.RepositoryLoginImpl
import com.prisalin.sdkv2.android.PaymentActivity
import cv.SessionStore
import io.reactivex.Single
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import mainpage.SessionState
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import purchase.InstallmentRepository
import securitycheck.UseCaseResignCheck
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.prisalin.app.android.R
import com.prisalin.sdkv2.android.PaymentViewModel
import com.prisalin.sdkv2.android.SUCCESS_PAYMENT_RECEIPT
import com.prisalin.sdkv2.android.OTP_CASH_IN_PAYMENT_RESULT
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.library.navigation.model.NavModelOTP
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel
import resource.Resource
import com.prisalin.app.android.Launch
import com.prisalin.backend.SDK_WALLET_CODES
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.sdkPurchase
import com.prisalin.sdk_payment.model.InternalSdkException
import di.SdkComponent
import di.SdkDependencies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import otp.OtpPresenter
import paymentmodel.InternalPaymentResult
import paymentsdk.PaymentSdk
import transaction.TransactionType
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import payment.PaymentAction

/** A purchase that ActivityMain.loadPurchase starts (from the main page, or as it starts one), paid from the wallet (with the one-time code the stand-in sends), its receipt, its result handed back. */
@RunWith(RobolectricTestRunner::class)
class PaymentOtpTest {
    /**
     * Started at field initialization, so every test instance gets its own server and wallet
     * state.
     */
    private val backend = Launch.startBackend()
    /**
     * Shared sink for both callbacks of startSdkPayment: the exception from the error callback and
     * the value from the success callback.
     */
    private val results = mutableListOf<Any>()

    /**
     * Set only by mainPage. The null-safe calls in stop make the teardown skip tests that never
     * opened ActivityMain.
     */
    private var main: ActivityController<ActivityMain>? = null

    @After
    fun stop() {
        // The activity goes through pause, stop and destroy before Koin and the backend are
        // stopped, so its teardown still finds both.
        main?.pause()?.stop()?.destroy()
        stopKoin()
        backend.stop()
    }

    /** The app's PaymentSdk starts the SDK's PaymentActivity, whose view model keeps the extras it is started with. */
    private fun paymentActivityModel(ticket: String): PaymentViewModel {
        // A bare AppCompatActivity, set up only so startSdkPayment has an activity to start
        // PaymentActivity from.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KoinJavaComponent.get<PaymentSdk>(PaymentSdk::class.java)
            .startSdkPayment(ticket, { e, _ -> results += e }, { results += it }, activity = activity)
        // A fresh view model from the factory receives the extras of the intent that the SDK
        // started; the !! fails if no activity was started.
        return SdkDependencies.paymentViewModelFactory().create().also { it.cacheData(shadowOf(activity).nextStartedActivity.extras!!) }
    }

    /**
     * ActivityMain at the main page (behind the checks: its device checks run, the resign check
     * answered as the accepted key's signer would), this device signed in by its one-time code.
     */
    private fun mainPage(): ActivityMain {
        Launch.deviceSettings()
        val koin = GlobalContext.get()
        runBlocking {
            // The device id sent with the code request is the emulated ANDROID_ID.
            val deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID)
            // Uses the ApiLogin and error handler from the app's Koin, so these calls go through
            // the app's own network setup.
            val repository = RepositoryLoginImpl(koin.get<ApiLogin>(), koin.get())
            val userId = repository.sendSMS(RequestSendSmsDomain(DeviceDomain(deviceId = deviceId), "09121234567", null)).last().data!!.userIdToken
            val login = backend.state.values["login"] as LoginState
            // The code is the first element of the pair stored for this user in LoginState.
            val tokens = repository.activate(RequestActivationDomain(userId, login.codes.getValue(userId).first)).last().data!!
            // Saving the tokens in the session store lets ActivityMain start signed in; the two
            // nulls are passed as they stand.
            koin.get<SessionStore>().saveUserToken(UserTokenDomain(userId, tokens.accessToken, tokens.refreshToken, tokens.tokenType, null, null))
        }
        loadKoinModules(module {
            // Replaces the resign check with one that emits false at once.
            single<UseCaseResignCheck> { object : UseCaseResignCheck() { override fun execute(parameter: Unit) = Single.just(false) } }
        })
        // Only create runs at this point, so the navigation graph can be replaced before the
        // activity starts.
        val controller = Robolectric.buildActivity(ActivityMain::class.java).create().also { main = it }
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.container_fragment) as NavHostFragment
        // The inflated app graph's start destination is set to nav_graph_main, so the activity
        // opens at the main page.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.app_navigation)
            .apply { startDestination = R.id.nav_graph_main }
        controller.start().postCreate(null).resume().visible()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentMain })
        return controller.get()
    }

    /** The code the stand-in sent, once the sheet's presenter has its answer (the resend wait begins). */
    private fun sentCode(presenter: OtpPresenter): String {
        // get with a default creates the map if absent, so polling works before any code has been
        // stored.
        val codes = backend.state.get(SDK_WALLET_CODES) { ConcurrentHashMap<String, Pair<String, String>>() }
        // Waits until a code is stored and the presenter's otpTimer has replayed a value. The
        // second element of the single stored pair is returned, and single() fails if several
        // codes exist.
        Launch.idleUntil { codes.isNotEmpty() && presenter.otpTimer.replayCache.isNotEmpty() }
        return codes.values.single().second
    }

    /**
     * Read as Number and converted, so a stored Int or Long both work.
     */
    private fun wallet() = (backend.state.values[WALLET_BALANCE] as Number).toLong()

    /**
     * From the program's main page: a purchase published as a feature's confirm step publishes it,
     * ActivityMain.loadPurchase hands its ticket to PaymentSdk, which starts the SDK's
     * PaymentActivity; the code sheet pays it from the wallet with the stand-in's code, and the
     * result reaches ActivityMain's listener (-100, a paid purchase).
     */
    @Test
    fun aPurchaseFromTheMainPageIsPaidWithTheCodeAndItsResultGoesBack() {
        backend.state.values[WALLET_BALANCE] = 300_000L
        val activity = mainPage()
        val page = Launch.shown(activity.supportFragmentManager.findFragmentById(R.id.container_fragment) as NavHostFragment) as FragmentMain
        // The home NavHostFragment is picked by its graph id.
        val home = page.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { it.navController.graph.id == R.id.nav_graph_home }
        val heard = mutableListOf<DigipayResultDomain>()
        // Subscribes before the purchase is published, so the result is not missed.
        activity.getResultSubject().subscribe { heard += it }
        // Registers a purchase of 120,000 for "shop" in the backend state and returns its ticket.
        val ticket = sdkPurchase(backend.state, 120_000, "shop")
        KoinJavaComponent.get<InstallmentRepository>(InstallmentRepository::class.java).publish(SessionState(ticket, "shop"))
        var started: Intent? = null
        // nextStartedActivity removes each intent it returns. The first intent for PaymentActivity
        // is therefore kept in started, and any other intent polled here is dropped.
        assertTrue(Launch.idleUntil {
            (started ?: shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == PaymentActivity::class.java.name }?.also { started = it }) != null
        })
        assertEquals(ticket, started!!.getStringExtra("sdkTicket"))
        // The payment view model receives the started intent's extras before the presenter is
        // created.
        SdkDependencies.paymentViewModelFactory().create().cacheData(started!!.extras!!)
        // onViewStarted starts the presenter's code request, which sentCode waits on.
        val presenter = SdkComponent.otpPresenterFactory().create().also { it.onViewStarted() }
        val events = mutableListOf<PaymentAction.Event>()
        val collecting = MainScope().launch { presenter.paymentEvent.collect { events += it } }
        presenter.verifyOtp(TransactionType.of(1), sentCode(presenter))
        Launch.idleUntil { events.isNotEmpty() }
        collecting.cancel()
        // The single payment event is passed back to the presenter. The wallet then drops from
        // 300,000 by 120,000 to 180,000.
        presenter.onPaymentEvent(events.single())
        assertEquals(180_000L, wallet())
        assertTrue(Launch.idleUntil { heard.isNotEmpty() })
        assertEquals(-100, heard.single().resultCode)
        // after the listener's wait the main page shows its transactions tab, the home tab's home replaced, not stacked twice
        val bar = page.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Each poll also advances the main looper by 100 ms, so the listener's delayed tab switch
        // gets to run.
        assertTrue(Launch.idleUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); bar.selectedItemId == R.id.nav_graph_transactions })
        // Home's back stack has no previous entry, so the home screen was not stacked twice.
        assertEquals(null, home.navController.previousBackStackEntry?.destination)
    }

    /** A wrong code typed on the code sheet, as PaymentActivity.checkProtectionType opens it for the wallet's code feature. */
    @Test
    fun aWrongCodeIsRefusedAndMovesNoMoney() {
        backend.state.values[WALLET_BALANCE] = 300_000L
        // Primes a payment view model with the started intent's extras; the returned model is not
        // used further.
        paymentActivityModel(sdkPurchase(backend.state, 120_000, "shop"))
        // The sheet opens with amount 120,000, wallet balance 300,000 and transaction type 1.
        val sheet = Launch.behindChecks(
            R.id.otpFragment, bundleOf(OTP_CASH_IN_PAYMENT_RESULT to NavModelOTP(120_000, walletBalance = 300_000, transactionType = 1)),
            graph = R.navigation.nav_graph_sdkv2_payment,
        ).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        // each of the code's six boxes shows whole in its row
        val row = sheet.findViewById<ViewGroup>(R.id.otpEditTextContainer)
        assertEquals(6, row.childCount)
        // Each box's left and right edges lie within the row's width.
        row.children.forEach { assertTrue("box ${it.left}..${it.right} in a row of ${row.width}", it.left >= 0 && it.right <= row.width) }
        val codes = backend.state.get(SDK_WALLET_CODES) { ConcurrentHashMap<String, Pair<String, String>>() }
        assertTrue(Launch.idleUntil { codes.isNotEmpty() })
        val code = codes.values.single().second
        // The typed code differs from the real one: "111111", unless the real code is exactly
        // that, in which case "222222".
        sheet.findViewById<DigiOtpViewDigiPay>(R.id.otp_view).setOTP(if (code == "111111") "222222" else "111111")
        val error = sheet.findViewById<TextView>(R.id.error_text)
        assertTrue(Launch.idleUntil { error.text.isNotEmpty() })
        assertEquals("Wrong one-time code", error.text.toString())
        // The balance is unchanged and no callback has fired.
        assertEquals(300_000L, wallet())
        assertTrue(results.isEmpty())
    }

    @Test
    fun aWalletPaymentsReceiptShowsItsLinkOpensItsPageAndClosingItHandsTheResultBack() {
        backend.state.values[WALLET_BALANCE] = 300_000L
        val model = paymentActivityModel(sdkPurchase(backend.state, 120_000, "shop"))
        model.payByWallet("sdk/pay/wallet")
        // Polls until the receipt state becomes Success.
        Launch.idleUntil { model.paymentReceipt.value is Resource.Success }
        val receipt = (model.paymentReceipt.value as Resource.Success).data!!
        // as PaymentActivity.goToPaymentReceipt opens it
        fun shown() = Launch.behindChecks(
            R.id.paymentReceiptFragment, bundleOf(SUCCESS_PAYMENT_RECEIPT to receipt.mapToNavModel()),
            graph = R.navigation.nav_graph_sdkv2_payment,
        ).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The first showing is used to check its texts and follow its link.
        val first = shown()
        val dialog = first.requireView()
        assertEquals("120,000", dialog.findViewById<TextView>(R.id.text_view_amount).text.toString())
        assertEquals(receipt.trackingCode, dialog.findViewById<TextView>(R.id.text_view_tracking_code).text.toString())
        // its footer link opens the receipt's page (its address from the stand-in) and leaves the payment, handing nothing back
        val link = dialog.findViewById<View>(R.id.text_view_footer_link)
        // Waits until the link has a click listener before tapping it.
        assertTrue(Launch.idleUntil { link.hasOnClickListeners() })
        Launch.tap(link)
        // The VIEW intent is taken from the activity behind the sheet.
        val page = shadowOf(first.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!, page.dataString!!.endsWith("/sdk/receipts/${receipt.trackingCode}"))
        // Following the link finishes that activity, and results stays empty.
        assertTrue(first.requireActivity().isFinishing && results.isEmpty())
        // shown again, its close hands the result back
        Launch.tap(shown().requireView().findViewById<View>(R.id.image_close))
        // Exactly one result arrives, an InternalPaymentResult whose payInfo contains the tracking
        // code.
        val result = results.single() as InternalPaymentResult
        assertTrue(result.payInfo!!.contains(receipt.trackingCode!!))
    }
}
