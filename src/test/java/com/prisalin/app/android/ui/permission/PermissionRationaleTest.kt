/*
 * Taps the bill selection screen's barcode button without the camera permission, then polls until
 * the latest dialog is a MaterialDialog. It checks that dialog's title and its custom-view
 * description against the camera permission strings. After tapping the positive action, it reads
 * the application's queue of started activities. The first started activity must be
 * PermissionRequestActivity, carrying the camera permission as its extra. Each test instance
 * starts its own backend, and stop closes it after Koin.
 */
package com.prisalin.app.android.ui.permission

import android.Manifest
import android.widget.TextView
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permission.PermissionRequestActivity

/**
 * The camera permission's rationale (material-dialogs, its support-library names mapped to androidx
 * at prepare time): the bill types screen's barcode button without the camera permission shows it,
 * and its positive button asks the system.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionRationaleTest {
    /**
     * Created along with the test instance, so each test method gets a backend of its own, which
     * stop releases afterwards.
     */
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        // Clears the global Koin context that the screen resolved its dependencies from, so the
        // next test does not inherit it.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the barcode button without the camera permission shows its rationale, whose positive button asks the system`() {
        val host = Launch.behindChecks(R.id.fragment_select_bill, graph = R.navigation.nav_graph_home)
        val screen = Launch.shown(host) as FragmentSelectBill
        Launch.tap(screen.requireView().findViewById<android.view.View>(R.id.button_scan_barcode))
        // The rationale appears after the tap rather than during it, so the latest dialog is
        // polled. Asserting the poll's result fails the test if a MaterialDialog never shows up.
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog })
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        assertEquals(screen.getString(R.string.permission_camera), dialog.titleView.text.toString())
        // The description sits in the dialog's custom view, so it is looked up there by id.
        // customView!! fails at once if the dialog has no custom view.
        assertEquals(screen.getString(R.string.permission_camera_description_bill),
            dialog.customView!!.findViewById<TextView>(R.id.textView_dialog_description).text.toString())
        Launch.tap(dialog.getActionButton(DialogAction.POSITIVE))
        val app = shadowOf(screen.requireActivity().application)
        // peekNextStartedActivity leaves the intent in the queue, so the nextStartedActivity call
        // below still returns that same intent to read its extra.
        assertTrue(Launch.idleUntil { app.peekNextStartedActivity()?.component?.className == PermissionRequestActivity::class.java.name })
        assertEquals(Manifest.permission.CAMERA, app.nextStartedActivity.getStringExtra(PermissionRequestActivity.EXTRA_PERMISSION))
    }
}
