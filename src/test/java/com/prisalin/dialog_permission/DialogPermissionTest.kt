/*
 * Opens the permission dialog for the camera over the terms screen. Checks its title and that
 * confirm returns to the terms screen.
 */
package com.prisalin.dialog_permission

import android.widget.TextView
import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The permission dialog (app_navigation's dialog_permission_handler): the camera's texts, and confirm leaves it. */
@RunWith(RobolectricTestRunner::class)
class DialogPermissionTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the camera's permission is explained and confirm closes the dialog`() {
        // The terms screen serves as the base the dialog opens over, loaded from the backend's
        // "tac" path.
        val host = Launch.behindChecks(R.id.fragment_tac_accept, bundleOf("url" to backend.url + "tac"))
        host.navController.navigate(R.id.dialog_permission_handler, bundleOf("permissionType" to PermissionType.CAMERA))
        Launch.idleUntil { host.navController.currentDestination?.id == R.id.dialog_permission_handler }
        val dialog = Launch.shown(host)!!.requireView()
        // The title must be the camera permission's string.
        assertEquals(dialog.context.getString(R.string.title_camera_permission), dialog.findViewById<TextView>(R.id.text_view_title).text.toString())

        Launch.tap(dialog.findViewById<android.view.View>(R.id.button_confirm))

        // Confirm pops the dialog, leaving the terms screen current.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_tac_accept })
    }
}
