package com.prisalin.app.android.ui.topUp

import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable

/**
 * A screen that asks for a permission through [PresenterPermission]: the permission's name to check,
 * to ask the system for, and once the screen has acted on the answer; the answers it acts on.
 */
interface PermissionView : ErrorHandler2 {
    fun checkPermission(): Observable<String>
    fun requestPermission(): Observable<String>
    fun permissionResultConsumed(): Observable<String>
    fun onPermissionGranted(permissionName: String)
    fun onPermissionDenied(permissionName: String)
    fun onPermissionDeniedNotShown(permissionName: String)
}
