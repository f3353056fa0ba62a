package deeplink

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.prisalin.navigation.intent.IntentHandlerInfo

/**
 * Reads where a launch intent asks the app to go: a destination handed in the extras under
 * [KEY_INFO], or a page to open in the web view (a link's http(s) address, or the address in its
 * "url" parameter, or the one under [KEY_URL] in the extras).
 */
class IntentHandler {

    fun infoFrom(bundle: Bundle?): IntentHandlerInfo? = when {
        bundle == null -> null
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            bundle.getParcelable(KEY_INFO, IntentHandlerInfo::class.java)
        else -> @Suppress("DEPRECATION") (bundle.getParcelable(KEY_INFO) as? IntentHandlerInfo)
    }

    fun uriFrom(intent: Intent?): Uri? = intent?.getStringExtra(KEY_URL)?.let(Uri::parse)

    fun urlFrom(uri: Uri?): String? = when {
        uri == null -> null
        uri.scheme == "http" || uri.scheme == "https" -> uri.toString()
        uri.isHierarchical -> uri.getQueryParameter(KEY_URL)
        else -> null
    }

    companion object {
        const val KEY_INFO = "deeplink"
        const val KEY_URL = "url"
    }
}
