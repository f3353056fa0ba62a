package permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** A launcher asking for permissions that runs [onGranted] once all are given (registered while the screen is created). */
object PermissionLauncher {
    fun register(fragment: Fragment, onGranted: () -> Unit): ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) onGranted()
        }
}
