package contract

import com.prisalin.app.android.ui.topUp.PermissionView
import io.reactivex.Observable
import listeners.DismissListener

/**
 * The internet package screen's contacts permission and its saved number's sheet under the screen's
 * names, as PresenterPermission's [PermissionView] (denied shows the rationale, denied for good the
 * settings dialog; the flow's end is [permissionHandled]) and the sheet's [DismissListener].
 */
interface InternetPackageCallbacks : PermissionView, DismissListener {
    fun permissionHandled(): Observable<String>
    fun showPermissionRationaleDialog(permissionName: String)
    fun showPermissionSettingDialog(permissionName: String)

    override fun permissionResultConsumed() = permissionHandled()
    override fun onPermissionDenied(permissionName: String) = showPermissionRationaleDialog(permissionName)
    override fun onPermissionDeniedNotShown(permissionName: String) = showPermissionSettingDialog(permissionName)
}
