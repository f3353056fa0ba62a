package com.prisalin.app.android

import android.Manifest
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.graphics.Rect
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.barcode.BarcodeScanner
import com.prisalin.barcode_scanner.ui.homeScanner.FragmentHomeBarcodeScanner
import com.prisalin.common.ui.main.FragmentMain
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.prisalin.backend.Backend
import com.prisalin.device.DeviceKeyStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.random.Random
import navigation.BottomNavigationState
import kotlin.system.exitProcess
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The start command (`mvn test-compile exec:exec@run`): runs the backend stand-in on this machine,
 * points the app's base URLs at it and launches the launcher activity under Robolectric, then
 * prints the texts of the screen that shows and saves a PNG of it.
 */
object Launch {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppLaunch::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        println("launch: ${if (result.wasSuccessful()) "ok" else "FAILED"} in ${result.runTime} ms")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** The last stand-in's port, which the next one takes while it is free. */
    private var backendPort = 0

    /**
     * Starts the stand-in and sets the app's base-URL settings to it. It listens where the one before it did: what
     * the app reads of those settings once for its process (the image URL that LoadWithGlide keeps) outlives a test.
     */
    fun startBackend(): Backend = runCatching { Backend(backendPort).start() }.getOrElse { Backend().start() }.also {
        backendPort = java.net.URI(it.url).port
        System.setProperty("prisalin.api.base.url", it.url)
        System.setProperty("prisalin.web.base.url", it.url)
        System.setProperty("prisalin.analytics.base.url", it.url)
    }

    /**
     * What the Android runtime gives every app and Robolectric leaves unset: the HTTP user agent,
     * the device's ANDROID_ID (the analytics tracker sends both) and the installed package's signer
     * (this test build's own, none of the certificates that the app's signature check accepts)
     * and installer (none: installed by hand, as a test build is); and the device's keystore, where
     * the app's encrypted preferences keep their master key.
     */
    fun deviceSettings() {
        DeviceKeyStore.install()
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android ${android.os.Build.VERSION.RELEASE}; ${android.os.Build.MODEL})")
        }
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, java.lang.Long.toHexString(Random.nextLong()))
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        if (installed.signingInfo == null) installed.signingInfo = SigningInfo().also {
            shadowOf(it).setSignatures(arrayOf(Signature("test build".toByteArray())))
        }
    }

    /** The launcher activity's controller, as the system would start it. */
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no launcher activity in the manifest")
    }

    /** Runs the main looper until [done] holds (background calls to the stand-in included; a loaded
     * machine can take many seconds). */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * The main page's pay-by-code tab, its scanner having read [code] (the camera is a device: the
     * scanner view hands on what it read): the tab's host, whose parent is the main page.
     */
    fun scanned(code: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): NavHostFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = shown(behindChecks(R.id.fragmentMain)) as FragmentMain
        main.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.barcodeScanner
        fun tab() = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull { (shown(it) as? FragmentHomeBarcodeScanner)?.view != null }
        assertTrue(idleUntil { tab() != null })
        val tab = tab()!!
        shown(tab)!!.requireView().findViewById<BarcodeScanner>(R.id.scannerView).onBarcodeDetected!!(BarcodeResult(code, format))
        return tab
    }

    /**
     * The device check named by the throw that ActivityMain (the check's name after the message)
     * or the splash (no name) posts when one fires, or null.
     */
    fun deviceCheck(e: Throwable): String? =
        (e as? IllegalAccessException)?.message?.takeIf { it.startsWith("Unable to start ExampleApp") }
            ?.substringAfter("Unable to start ExampleApp")?.trim()?.ifEmpty { "the splash's checks" }

    /**
     * Where tests begin: behind the device checks, which end the app under Robolectric as they
     * must (this build is signed by no accepted key, nor installed by a store). The app's own
     * graph (ActivityMain's app_navigation, every part's graph included) runs in a bare activity
     * from [destination], a screen that the app reaches after its checks; from there the app's own
     * actions lead on. A screen of the main page's tabs is in the tab's own [graph] (FragmentMain
     * runs each tab's graph in a host of its own).
     */
    fun behindChecks(destination: Int, args: Bundle? = null, graph: Int = R.navigation.app_navigation): NavHostFragment {
        deviceSettings()
        // a new run of the app: the main page's tab kept while the app runs starts unset
        BottomNavigationState.selectedItemId = 0
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        // a container of its own: the host's view takes its container's id, and a snackbar looks
        // for android.R.id.content to show in
        val container = android.widget.FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction()
            .add(container.id, host).setPrimaryNavigationFragment(host).commitNow()
        val root = host.navController.navInflater.inflate(graph)
        fun find(g: NavGraph): NavDestination? =
            g.firstOrNull { it.id == destination } ?: g.filterIsInstance<NavGraph>().firstNotNullOfOrNull(::find)
        var node = find(root) ?: error("no destination $destination in ${host.resources.getResourceEntryName(graph)}")
        while (node.parent != null) {
            node.parent!!.startDestination = node.id
            node = node.parent!!
        }
        host.navController.setGraph(root, args)
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** The screen that shows in [host]. */
    fun shown(host: NavHostFragment): Fragment? = host.childFragmentManager.primaryNavigationFragment

    /** Home shown in the main page's home tab [tab]: its "more" entry tapped, then the mini app [name] in the sheet. */
    fun tapInMore(tab: NavHostFragment, name: String) {
        val features = (shown(tab) as com.prisalin.home.ui.home.FragmentHome).requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(com.prisalin.app.android.R.id.featuresRecycler)
        assertTrue(idleUntil { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); features.childCount > 1 })
        tap(features.getChildAt(features.childCount - 1))
        fun miniApps() = tab.childFragmentManager.fragments.filterIsInstance<com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniApps>().firstOrNull()?.view
            ?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.prisalin.app.android.R.id.recyclerViewAppFeatures)
            ?.let { list -> (0 until list.childCount).map(list::getChildAt) }.orEmpty()
        assertTrue(idleUntil { miniApps().any { name in texts(it) } })
        tap(miniApps().first { name in texts(it) })
    }

    /**
     * A finger's tap on [v]: scrolled into view as a user scrolls to it (a sheet shown half-way dragged up first),
     * then it must be shown and on screen, and the view that takes a touch at its centre must be it or in it
     * (no other view or window over it) and enabled; then that view is clicked.
     */
    fun tap(v: View) {
        val name = runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()
            ?: (v as? TextView)?.text?.toString() ?: v.javaClass.simpleName
        fun frame() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        fun wholeOnScreen() = Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height }
        frame()
        val sheet = generateSequence(v.parent) { it.parent }.filterIsInstance<View>()
            .firstNotNullOfOrNull { (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*> }
        if (sheet != null && !wholeOnScreen()) {
            sheet.state = BottomSheetBehavior.STATE_EXPANDED
            idleUntil(5_000) { frame(); sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        }
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        frame()
        assertTrue("$name is not shown", v.isShown)
        val at = IntArray(2).also(v::getLocationInWindow)
        val x = at[0] + v.width / 2
        val y = at[1] + v.height / 2
        val seen = Rect()
        assertTrue("$name is off screen", v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(seen) && seen.contains(x, y))
        val root = v.rootView
        // the touch goes to the view under it, this one or one inside it (a compound button's own button)
        val top = touched(root, x.toFloat(), y.toFloat())
        assertTrue("$name is covered by ${top?.let(::describe)}", generateSequence(top) { it.parent as? View }.any { it === v })
        assertTrue("$name is disabled", top!!.isEnabled)
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews")
            .apply { isAccessible = true }.get(WindowManagerGlobal.getInstance()) as List<View>
        val centre = IntArray(2).also(v::getLocationOnScreen).let { intArrayOf(it[0] + v.width / 2, it[1] + v.height / 2) }
        windows.drop(windows.indexOf(root) + 1).firstOrNull { w ->
            val flags = (w.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
            val corner = IntArray(2).also(w::getLocationOnScreen)
            w.isShown && flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 &&
                (flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL == 0 ||
                    Rect(corner[0], corner[1], corner[0] + w.width, corner[1] + w.height).contains(centre[0], centre[1]))
        }?.let { throw AssertionError("$name is covered by the window of ${describe(it)}") }
        top.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view that takes a touch at ([x], [y]) in [v]'s coordinates, as a view group hands a touch down to its children. */
    private fun touched(v: View, x: Float, y: Float): View? {
        if (v.visibility != View.VISIBLE || x < 0 || y < 0 || x >= v.width || y >= v.height) return null
        if (v is ViewGroup) {
            val children = (0 until v.childCount).map(v::getChildAt).withIndex()
                .sortedWith(compareBy({ it.value.z }, { it.index })).map { it.value }.reversed()
            for (child in children) {
                val hit = touched(child, x + v.scrollX - child.left - child.translationX, y + v.scrollY - child.top - child.translationY)
                if (hit != null) return hit
            }
        }
        return v.takeIf { it.isClickable || it.isLongClickable }
    }

    private fun describe(v: View): String =
        (runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() ?: v.javaClass.simpleName) +
            ((v as? TextView)?.text?.let { " \"$it\"" } ?: "")

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun savePng(v: View, out: File) {
        val bitmap = Bitmap.createBitmap(maxOf(v.width, 1), maxOf(v.height, 1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Not matched by surefire's *Test pattern, so it only runs through [Launch]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun run() {
        Launch.deviceSettings()
        val intent = Launch.launcherIntent()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val controller = Robolectric.buildActivity(type, intent)
        // A device check that fires ends the app (ActivityMain posts a throw to the main looper);
        // the screen is shown as it stood then.
        var ended = runCatching { controller.setup() }.exceptionOrNull()
        if (ended == null) ended = runCatching { Launch.idleUntil(3_000) { false } }.exceptionOrNull()
        val root = controller.get().window.decorView
        println("screen of ${type.simpleName}:")
        Launch.texts(root).forEach { println("  \"$it\"") }
        ended?.let { println("the app ended itself: ${Launch.deviceCheck(it) ?: throw it}") }
        val out = File(System.getProperty("launch.screenshot", "target/screenshots/launch.png"))
        Launch.savePng(root, out)
        println("screenshot: ${out.absolutePath}")
    }
}

/** The first view at or under this one whose text is [text]. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The payment SDK's part: [ticket] paid from the wallet at the stand-in. */
fun Backend.payTicket(ticket: String) = OkHttpClient().newCall(Request.Builder().url(url + "sdk/pay/wallet")
    .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()).execute().use { org.junit.Assert.assertEquals(200, it.code) }
