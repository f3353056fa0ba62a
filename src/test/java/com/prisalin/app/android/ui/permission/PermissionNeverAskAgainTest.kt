/*
 * One test follows the barcode button on FragmentSelectBill when the camera has been refused for
 * good. The application's shadow denies CAMERA, and tapping the button shows a MaterialDialog
 * rationale whose positive action starts PermissionRequestActivity. The test builds that activity
 * from the recorded intent, makes the system report that no rationale should be shown, and
 * delivers a denied result. It then expects a second dialog whose positive button opens the app
 * details settings for this package.
 */
package com.prisalin.app.android.ui.permission

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.bill.others.FragmentSelectBill
import com.prisalin.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permission.PermissionRequestActivity

/**
 * The camera refused for good (the system asks no more): from the bill types screen's barcode
 * button, its rationale, then the system's prompt refused for good, the screen sends the user to
 * this app's settings.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionNeverAskAgainTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a camera refused for good leads from the barcode button to this app's settings`() {
        val host = Launch.behindChecks(R.id.fragment_select_bill, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentSelectBill
        val app = shadowOf(screen.requireActivity().application)
        // Denied before the tap, so the screen starts with no camera permission.
        app.denyPermissions(Manifest.permission.CAMERA)
        Launch.tap(screen.requireView().findViewById<android.view.View>(R.id.button_scan_barcode))
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog })
        val rationale = ShadowDialog.getLatestDialog() as MaterialDialog
        Launch.tap(rationale.getActionButton(DialogAction.POSITIVE))

        // the system's prompt, refused with "don't ask again"
        assertTrue(Launch.idleUntil { app.peekNextStartedActivity()?.component?.className == PermissionRequestActivity::class.java.name })
        val prompt = Robolectric.buildActivity(PermissionRequestActivity::class.java, app.nextStartedActivity).setup().get()
        val request = shadowOf(prompt).lastRequestedPermission
        // Set before the result arrives, so the denial reads as permanent.
        shadowOf(prompt.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // The new dialog must be a different object from the rationale, and must be showing.
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog().let { it !== rationale && it is MaterialDialog && it.isShowing } })
        val settings = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(screen.getString(R.string.permission_button_setting), settings.getActionButton(DialogAction.POSITIVE).text.toString())
        Launch.tap(settings.getActionButton(DialogAction.POSITIVE))
        // nextStartedActivity removes the intent from the queue as it returns it.
        val opened = app.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:${screen.requireContext().packageName}", opened.dataString)
    }
}
