/*
 * Shows the two permission dialogs in a bare AppCompatActivity and checks what they display, which
 * listener they report to, and that they survive recreation. Each dialog is built with a
 * PermissionType and given confirm and cancel listeners that append to the confirmed and cancelled
 * lists. shownIn shows it and idles the main looper so its view exists. Expected texts come from
 * the app's string resources, so the checks do not depend on the wording. The App started by
 * Robolectric starts Koin, which is why @After stops it.
 */
package com.prisalin.permissionManager.ui

import com.prisalin.app.android.Launch
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.prisalin.app.android.R
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The permission dialogs (rationale, never ask again), with their view models from the app's Koin graph. */
@RunWith(RobolectricTestRunner::class)
class DialogPermissionDialogsTest {
    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    /**
     * Filled only by the listeners. JUnit makes a new instance for each test, so both lists start
     * empty, and comparing with a one-element list also proves the callback ran exactly once.
     */
    private val confirmed = mutableListOf<PermissionType>()
    private val cancelled = mutableListOf<PermissionType>()

    private fun activity(): AppCompatActivity = started().get()

    /**
     * The theme is set before setup() runs create, start and resume, so the views the dialogs
     * inflate find the app's theme attributes.
     */
    private fun started(): ActivityController<AppCompatActivity> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup()
    }

    /**
     * show() commits the transaction asynchronously. Idling the main looper runs it, so
     * requireView() works right after.
     */
    private fun DialogFragment.shownIn(activity: AppCompatActivity) = apply {
        show(activity.supportFragmentManager, "permission")
        ShadowLooper.idleMainLooper()
    }

    /**
     * Throws if the dialog has no view yet or the id is not a TextView in its layout.
     */
    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun theRationaleExplainsTheCameraAndConfirmingReportsItOnce() {
        val activity = activity()
        val dialog = DialogPermissionRationale(PermissionType.CAMERA).apply {
            setOnConfirmListener { confirmed += it }
            setOnCancelListener { cancelled += it }
        }.shownIn(activity)
        assertEquals(activity.getString(R.string.title_camera_permission), dialog.text(R.id.tv_title))
        assertEquals(activity.getString(R.string.message_camera_permission), dialog.text(R.id.tv_message))

        // The idle after the tap lets anything posted to the main thread run before the lists are
        // checked.
        Launch.tap(dialog.requireView().findViewById<TextView>(R.id.btn_confirm))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(PermissionType.CAMERA), confirmed)
        assertEquals(emptyList<PermissionType>(), cancelled)
    }

    @Test
    fun closingWithoutAButtonCountsAsOneCancel() {
        val dialog = DialogPermissionRationale(PermissionType.BARCODE).apply {
            setOnConfirmListener { confirmed += it }
            setOnCancelListener { cancelled += it }
        }.shownIn(activity())
        // Dismissing without a button is reported once through the cancel listener with the
        // dialog's own type, never as a confirm.
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(PermissionType.BARCODE), cancelled)
        assertEquals(emptyList<PermissionType>(), confirmed)
    }

    @Test
    fun neverAskAgainSendsTheUserToThisAppsSettings() {
        val activity = activity()
        val dialog = DialogPermissionNeverAskAgain(PermissionType.CAMERA).apply {
            setOnConfirmListener { confirmed += it }
            setOnCancelListener { cancelled += it }
        }.shownIn(activity)
        Launch.tap(dialog.requireView().findViewById<TextView>(R.id.btn_confirm))
        ShadowLooper.idleMainLooper()

        // The settings screen is opened with ACTION_APPLICATION_DETAILS_SETTINGS and a package:
        // URI naming this app, and the confirm is still reported.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:${activity.packageName}", started.dataString)
        assertEquals(listOf(PermissionType.CAMERA), confirmed)
        assertEquals(emptyList<PermissionType>(), cancelled)
    }

    @Test
    fun bothDialogsShowTheirPermissionAgainWhenTheScreenIsTurned() {
        val controller = started()
        DialogPermissionRationale(PermissionType.CAMERA).shownIn(controller.get())
        // Shown under a second tag so both dialogs coexist and each can be found by tag after
        // recreation.
        DialogPermissionNeverAskAgain(PermissionType.READ_CONTACTS).show(controller.get().supportFragmentManager, "settings")
        ShadowLooper.idleMainLooper()

        // recreate() destroys the activity, and the fragment manager restores both dialogs as new
        // instances. The titles checked below show that each restored instance kept its
        // PermissionType.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        val rationale = activity.supportFragmentManager.findFragmentByTag("permission") as DialogPermissionRationale
        val settings = activity.supportFragmentManager.findFragmentByTag("settings") as DialogPermissionNeverAskAgain
        assertEquals(activity.getString(R.string.title_camera_permission), rationale.text(R.id.tv_title))
        // READ_CONTACTS is expected to give the permission_contacts string as the never-ask-again
        // dialog's title.
        assertEquals(activity.getString(R.string.permission_contacts), settings.text(R.id.tv_title))
    }
}
