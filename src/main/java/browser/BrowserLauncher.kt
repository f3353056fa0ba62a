package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an address outside the app, in the device's browser. */
object BrowserLauncher {
    fun open(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
