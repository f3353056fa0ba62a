package com.prisalin.common.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.prisalin.navigation.model.dialogPermissions.PermissionType
import com.prisalin.permissionManager.ui.DialogPermissionNeverAskAgain
import com.prisalin.permissionManager.ui.DialogPermissionRationale

/**
 * Asks for permissions: all granted calls [onGranted]; a denial the system may still ask about again
 * calls [onShowRationale]; one it no longer asks about (never ask again) calls [onPermanentlyDenied].
 * Registered while the fragment is made, as the activity-result API requires.
 */
fun Fragment.registerPermissionLauncher(
    onGranted: () -> Unit,
    onShowRationale: () -> Unit,
    onPermanentlyDenied: () -> Unit
): ActivityResultLauncher<Array<String>> =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        val denied = results.filterValues { !it }.keys
        when {
            denied.isEmpty() -> onGranted()
            denied.any { shouldShowRequestPermissionRationale(it) } -> onShowRationale()
            else -> onPermanentlyDenied()
        }
    }

/** Why the app needs the permission of [permissionType]; confirming asks again ([onConfirm]). */
fun Fragment.showPermissionRationale(permissionType: PermissionType, onConfirm: () -> Unit) {
    DialogPermissionRationale(permissionType).apply { setOnConfirmListener { onConfirm() } }
        .show(childFragmentManager, "permission_rationale")
}

/** The permission of [permissionType] is no longer asked for: the dialog leads to the app's settings. */
fun Fragment.showPermissionSettings(permissionType: PermissionType) {
    DialogPermissionNeverAskAgain(permissionType).show(childFragmentManager, "permission_never_ask_again")
}
