/*
 * Checks the DialogOptionalUpdate sheet, which the main page and the splash open according to the
 * backend's latest and minimum versions. LATEST_VERSION alone gives a sheet that can be closed and
 * whose button opens the store. LATEST_VERSION together with MIN_VERSION gives a sheet on the
 * splash that cannot be closed and that keeps the device checks from reporting. With neither
 * seeded, no sheet opens. sheet looks the dialog up among the host's child fragments on each call.
 */
package com.prisalin.forceupdate

import android.content.Intent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.LATEST_VERSION
import com.prisalin.backend.MIN_VERSION
import com.prisalin.common.ui.main.FragmentMain
import com.prisalin.common.ui.main.ViewModelMain
import com.prisalin.forceupdate.ui.DialogOptionalUpdate
import com.prisalin.mini_domain.model.Resource
import com.prisalin.splash.ui.FragmentSplash
import com.prisalin.splash.ui.ViewModelSplash
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The update sheet that the main page (ViewModelMain's update check, behind the device checks) and
 * the splash (its update check, before them) open, against the stand-in's appconfigs/force-update.
 */
@RunWith(RobolectricTestRunner::class)
class OptionalUpdateTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Returns null both when the dialog is absent and when it has been added but has no view yet.
     */
    private fun sheet(host: NavHostFragment) =
        host.childFragmentManager.fragments.filterIsInstance<DialogOptionalUpdate>().firstOrNull()?.takeIf { it.view != null }

    @Test
    fun `a newer version offers the update sheet on the main page, which can be closed and opens the store`() {
        // A far-future version is newer than the running app, so an update is offered; the title
        // and message below repeat that version.
        backend.state.values[LATEST_VERSION] = "9999-12-31"
        val host = Launch.behindChecks(R.id.fragmentMain)
        assertTrue(Launch.idleUntil { sheet(host) != null })
        val update = sheet(host)!!
        assertEquals("Version 9999-12-31 is out", update.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Version 9999-12-31 is available.", update.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
        assertTrue("an optional update can be closed", update.isCancelable)
        // The tap starts the store intent from the host's activity, which is then read from the
        // shadow's queue.
        Launch.tap(update.requireView().findViewById<TextView>(R.id.btn_update))
        val store = shadowOf(host.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link carries the offered version as its query.
        assertTrue(store.dataString!!.endsWith("store/app?version=9999-12-31"))
    }

    @Test
    fun `a forced update on the splash can't be closed and stops the start before the device checks`() {
        backend.state.values[LATEST_VERSION] = "9999-12-31"
        // With the minimum raised to the same far-future value, the running app falls below it,
        // which makes the update forced.
        backend.state.values[MIN_VERSION] = "9999-12-31"
        val host = Launch.behindChecks(R.id.fragment_splash)
        val splash = (Launch.shown(host) as FragmentSplash).getViewModel<ViewModelSplash>()
        assertTrue(Launch.idleUntil { sheet(host) != null })
        assertFalse(sheet(host)!!.isCancelable)
        // a check that fired would end the app here (DeviceChecksTest)
        Launch.idleUntil(1_000) { false }
        // After the sheet appears, a wait whose condition never holds simply runs out its limit.
        // The detection state must still be null afterwards, meaning no device check reported.
        assertEquals(null, splash.detectionStateFlow.value)
    }

    @Test
    fun `an app up to date is offered no update`() {
        val upToDate = Launch.behindChecks(R.id.fragmentMain)
        val main = (Launch.shown(upToDate) as FragmentMain).getViewModel<ViewModelMain>()
        // The update check must first finish with SUCCESS, or a missing sheet would prove nothing.
        // The extra wait gives a late sheet time to appear.
        assertTrue(Launch.idleUntil { main.updateState.value?.status == Resource.Status.SUCCESS })
        Launch.idleUntil(500) { false }
        assertEquals(null, sheet(upToDate))
    }
}
