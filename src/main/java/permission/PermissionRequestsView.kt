package permission

import com.prisalin.app.android.ui.topUp.PermissionView
import io.reactivex.Observable

/**
 * A screen that asks for the camera through PresenterPermission under its own names (the bill info
 * page by pay id): its open, dialog and consumed requests are the presenter's check, request and
 * consumed streams; granted opens the reader, denied shows the rationale, denied for good the
 * settings dialog.
 */
interface PermissionRequestsView : PermissionView {
    fun getPermissionRequestsForOpen(): Observable<String>
    fun getPermissionRequestsForDialog(): Observable<String>
    fun getPermissionRequestsForConsumed(): Observable<String>
    fun navigateToBarcodeReader(permissionName: String)
    fun showPermissionRationale(permissionName: String)
    fun showPermissionSettingsDialog(permissionName: String)

    override fun checkPermission(): Observable<String> = getPermissionRequestsForOpen()
    override fun requestPermission(): Observable<String> = getPermissionRequestsForDialog()
    override fun permissionResultConsumed(): Observable<String> = getPermissionRequestsForConsumed()
    override fun onPermissionGranted(permissionName: String) = navigateToBarcodeReader(permissionName)
    override fun onPermissionDenied(permissionName: String) = showPermissionRationale(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = showPermissionSettingsDialog(permissionName)
}
