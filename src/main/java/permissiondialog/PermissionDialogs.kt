package permissiondialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.common.util.extension.openAppSettings
import com.prisalin.app.android.R
import com.prisalin.navigation.model.dialogPermissions.PermissionType

/**
 * The dialogs a screen shows around a runtime permission:
 * why it is asked, with a button that asks again, and the way to the app's settings once it was refused for good.
 */
fun Fragment.showPermissionRationaleDialog(type: PermissionType, onProceed: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(R.string.p8q_permission_rationale)
        .setPositiveButton(R.string.p8q_permission_continue) { _, _ -> onProceed() }
        .show()
}

fun Fragment.showPermissionSettingsDialog(type: PermissionType) {
    AlertDialog.Builder(requireContext())
        .setMessage(R.string.p8q_permission_settings)
        .setPositiveButton(R.string.p8q_permission_open_settings) { _, _ -> requireContext().openAppSettings() }
        .show()
}
