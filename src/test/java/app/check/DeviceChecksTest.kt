package app.check

import android.provider.Settings
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.splash.ui.FragmentSplash
import com.prisalin.splash.ui.ViewModelSplash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device checks, which stay in force: the splash runs them once its update check found no
 * forced update, and a check that fires ends the app. This test build is installed by hand and
 * signed by no accepted key.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceChecksTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the splash's checks end this build`() {
        val host = Launch.behindChecks(R.id.fragment_splash)
        val splash = (Launch.shown(host) as FragmentSplash).getViewModel<ViewModelSplash>()
        // The condition never holds, so the run ends either by timeout or by the throw the splash
        // posts, which runCatching keeps for deviceCheck to name.
        val ended = runCatching { Launch.idleUntil { false } }.exceptionOrNull()
        assertEquals("the splash's checks", ended?.let(Launch::deviceCheck))
        // The splash's detection result, which is expected to be set once its checks have run.
        val found = splash.detectionStateFlow.value!!
        assertTrue("installed by hand", found.isRootDetected())
        assertTrue("signed by no accepted key", found.isResignDetected())
        assertFalse("developer options off", found.isEmulatorDetected())
    }

    @Test
    fun `a store's install passes the installer check, developer options trip theirs`() {
        // This marks the package as hand-installed and signed by the test key; the lines below
        // then override the installer and turn developer settings on.
        Launch.deviceSettings()
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        assertFalse(koin.get<InstallerCheck>().evaluate(Unit))
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        assertTrue(koin.get<DeveloperCheck>().evaluate(Unit))
        // The signature check still fires, because the test signer that deviceSettings set is left
        // unchanged.
        assertTrue(koin.get<SignatureCheck>().evaluate(Unit))
    }
}
