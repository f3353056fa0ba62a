/*
 * Shows a short toast with the message on the given activity.
 */
package toast

import android.app.Activity
import android.widget.Toast

object ToastUtils {
    fun show(activity: Activity, message: String) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
}
