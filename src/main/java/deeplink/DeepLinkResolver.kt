package deeplink

import android.content.Context
import android.os.Bundle

/**
 * Where a deep link's bundle leads: its "destination" names a destination of the app's graphs
 * (by its id's name), its "payload", if any, is handed on as the destination's argument.
 */
class DeepLinkResolver(private val context: Context) {

    class Result(val destination: Int, val args: Bundle?)

    fun resolve(bundle: Bundle?): Result? {
        val name = bundle?.getString(KEY_DESTINATION)?.takeIf { it.isNotBlank() } ?: return null
        val id = context.resources.getIdentifier(name, "id", context.packageName)
        if (id == 0) return null
        val args = Bundle().apply { bundle.getString(KEY_PAYLOAD)?.let { putString(KEY_PAYLOAD, it) } }
        return Result(id, args)
    }

    companion object {
        const val KEY_DESTINATION = "destination"
        const val KEY_PAYLOAD = "payload"
    }
}
