package sdkresources

import android.content.Context
import androidx.annotation.StringRes

/** The payment SDK's view models' texts, from the app's resources. */
class ResourceProvider(private val context: Context) {
    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)
}
