/*
 * Opens this app's system settings page from a plain function call that takes the context.
 */
package app.common.util.extension

import android.content.Context

fun openAppSettings(context: Context) = context.openAppSettings()
