package com.prisalin.common.permission

import androidx.fragment.app.Fragment
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.permissionManager.ui.DialogPermissionNeverAskAgain
import com.prisalin.permissionManager.ui.DialogPermissionRationale

/** The permission of [permissionType] was denied: why the app needs it; confirming asks again ([onRetry]), cancelling gives up ([onCancel]). */
fun Fragment.permissionDeniedDialog(permissionType: PermissionType, onRetry: () -> Unit, onCancel: () -> Unit) {
    DialogPermissionRationale(permissionType).apply {
        setOnConfirmListener { onRetry() }
        setOnCancelListener { onCancel() }
    }.show(childFragmentManager, "permission_rationale")
}

/** The permission of [permissionType] is no longer asked for: the dialog leads to the app's settings, or is cancelled ([onCancel]). */
fun Fragment.showGoToSettingsDialog(permissionType: PermissionType, onCancel: () -> Unit) {
    DialogPermissionNeverAskAgain(permissionType).apply { setOnCancelListener { onCancel() } }
        .show(childFragmentManager, "permission_never_ask_again")
}
