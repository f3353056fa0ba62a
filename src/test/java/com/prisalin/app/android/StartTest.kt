package com.prisalin.app.android

import androidx.fragment.app.FragmentActivity
import com.prisalin.backend.LATEST_VERSION
import com.prisalin.backend.MIN_VERSION
import com.prisalin.forceupdate.ui.DialogOptionalUpdate
import com.prisalin.splash.ui.FragmentSplash
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start as the start command runs it: the launcher activity shows the splash, whose update
 * check against the stand-in then opens the update sheet, unless a device check (in force under
 * Robolectric too) ends the app first.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the launcher activity shows the splash, then the forced update or a device check`() {
        // the oldest supported version is newer than the app's api-version: the update is forced
        backend.state.get(LATEST_VERSION) { "9999-12-31" }
        backend.state.get(MIN_VERSION) { "9999-12-31" }
        Launch.deviceSettings()
        val intent = Launch.launcherIntent()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        val controller = Robolectric.buildActivity(type, intent)
        var ended = runCatching { controller.setup() }.exceptionOrNull()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.container_fragment)!!
        val splash = host.childFragmentManager.fragments.filterIsInstance<FragmentSplash>().single()
        assertTrue("the splash's view shows", splash.view?.isShown == true)

        fun updateShown() = host.childFragmentManager.fragments.any { it is DialogOptionalUpdate }
        if (ended == null) ended = runCatching { Launch.idleUntil { updateShown() } }.exceptionOrNull()
        assertTrue(
            "the update sheet shows or a device check ends the app (${ended?.message})",
            updateShown() || (ended != null && Launch.deviceCheck(ended!!) != null)
        )
    }
}
