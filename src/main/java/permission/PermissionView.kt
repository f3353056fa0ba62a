package permission

import io.reactivex.Observable

/**
 * A screen that asks for the contacts through PresenterPermission under its own names (the mobile
 * bill page): its requests are the presenter's check, the rationale accepted its request to the
 * system, handled its consumed stream; granted opens the contact picker, denied shows the rationale,
 * denied for good the settings dialog.
 */
interface PermissionView : com.prisalin.app.android.ui.topUp.PermissionView {
    fun permissionRequests(): Observable<String>
    fun rationaleAccepted(): Observable<String>
    fun permissionHandled(): Observable<String>
    fun onPermissionDeniedPermanently(permissionName: String)
    fun showPermissionRationale(permissionName: String)

    override fun checkPermission(): Observable<String> = permissionRequests()
    override fun requestPermission(): Observable<String> = rationaleAccepted()
    override fun permissionResultConsumed(): Observable<String> = permissionHandled()
    override fun onPermissionDenied(permissionName: String) = showPermissionRationale(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = onPermissionDeniedPermanently(permissionName)
}
