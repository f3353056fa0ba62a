package viewmodel

import android.os.Bundle
import androidx.navigation.NavArgs
import com.prisalin.navigation.model.update.NavModelForceUpdate

/**
 * The update dialog's navigation arguments: the update it tells of under "info" (the update model
 * the main page's update check hands on).
 */
data class UpdateDialogArguments(val info: NavModelForceUpdate) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpdateDialogArguments =
            UpdateDialogArguments(bundle.getParcelable<NavModelForceUpdate>("info")!!)
    }
}
