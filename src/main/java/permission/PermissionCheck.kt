/*
 * Reads whether a single permission is granted right now, and never prompts the user.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.prisalin.app.android.domain.usecase.permission.PermissionState

/** Whether one permission is held now, without asking for it. */
interface PermissionCheck {
    fun execute(param: Unit): PermissionState
}

class PermissionCheckImpl(private val permission: String, private val context: Context) : PermissionCheck {
    /**
     * Any answer other than PERMISSION_GRANTED maps to DENIED, so this check never yields
     * DENIED_NOT_SHOWN.
     */
    override fun execute(param: Unit): PermissionState =
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) PermissionState.GRANTED
        else PermissionState.DENIED
}
