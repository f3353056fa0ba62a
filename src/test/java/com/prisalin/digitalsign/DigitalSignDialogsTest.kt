/*
 * Opens two digital sign dialogs over the version error screen on the digital sign graph. The hint
 * shows its two titles from the arguments, and its close button returns to the base. The
 * screen-lock dialog stays while the device is not secure and closes once it is. On closing it
 * posts "isSecure" through the fragment result "FRAGMENT_MAIN_DIGITAL_SIGN", caught by a listener
 * on the host's child fragment manager.
 */
package com.prisalin.digitalsign

import android.app.KeyguardManager
import android.widget.TextView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The digital sign's screens that are in the build, on its own graph, behind the device checks. */
@RunWith(RobolectricTestRunner::class)
class DigitalSignDialogsTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the hint shows its titles over the version error, and closing it goes back there`() {
        // The version error screen is only a base for the dialogs to open over and return to.
        val host = Launch.behindChecks(R.id.fragmentDigitalSignVersionError, graph = R.navigation.nav_graph_digital_sign)

        host.navController.navigate(R.id.dialogHintDigitalSign, bundleOf("titleMain" to "Sign here", "titleSecond" to "with your finger"))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialogHintDigitalSign })
        // The dialog destination is the host's last child fragment.
        val hint = host.childFragmentManager.fragments.last().requireView()
        assertEquals("Sign here", hint.findViewById<TextView>(R.id.textTitleMain).text.toString())
        assertEquals("with your finger", hint.findViewById<TextView>(R.id.textTitleSecond).text.toString())
        // Close pops the hint, leaving the version error screen current.
        Launch.tap(hint.findViewById<android.view.View>(R.id.buttonClose))
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentDigitalSignVersionError })
    }

    @Test
    fun `the screen-lock dialog stays while the device has no lock, and closes with isSecure once one is set`() {
        val host = Launch.behindChecks(R.id.fragmentDigitalSignVersionError, graph = R.navigation.nav_graph_digital_sign)
        val activity = host.requireActivity()
        var secured: Boolean? = null
        // Registered before the dialog opens, so the result it posts on closing is caught; the
        // activity is the lifecycle owner that delivers it.
        host.childFragmentManager.setFragmentResultListener("FRAGMENT_MAIN_DIGITAL_SIGN", activity) { _, result -> secured = result.getBoolean("isSecure") }
        host.navController.navigate(R.id.action_security_error)
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialogErrorSecurityDigitalSign })
        // Running all pending main-looper work shows the dialog does not close on its own while
        // the device is not secure.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.dialogErrorSecurityDigitalSign, host.navController.currentDestination?.id)

        // back from the security settings with a lock set up
        shadowOf(activity.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // Calling onResume directly re-runs the dialog's check, as coming back from the settings
        // screen would.
        host.childFragmentManager.fragments.last().onResume()
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentDigitalSignVersionError })
        // The dialog reported the device as secure when it closed.
        assertEquals(true, secured)
    }
}
