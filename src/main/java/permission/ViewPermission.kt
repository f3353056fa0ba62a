package permission

import com.prisalin.app.android.ui.topUp.PermissionView
import io.reactivex.Observable

/**
 * A screen that asks for the contacts through PresenterPermission under its own names (the fixed
 * line bill page): its requests are the presenter's check, the rationale accepted its request to the
 * system, handled its consumed stream; granted opens the contact picker, denied shows the rationale,
 * denied for good the settings dialog.
 */
interface ViewPermission : PermissionView {
    fun permissionRequest(): Observable<String>
    fun permissionRationaleAccepted(): Observable<String>
    fun permissionHandled(): Observable<String>
    fun showPermissionRationale(permissionName: String)
    fun showPermissionSettings(permissionName: String)

    override fun checkPermission(): Observable<String> = permissionRequest()
    override fun requestPermission(): Observable<String> = permissionRationaleAccepted()
    override fun permissionResultConsumed(): Observable<String> = permissionHandled()
    override fun onPermissionDenied(permissionName: String) = showPermissionRationale(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = showPermissionSettings(permissionName)
}
