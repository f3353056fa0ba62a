package su

import android.content.Context

/** The buy-now-pay-later settings kept on the device: the terms page that home names for it. */
class SharedPrefBnpl(context: Context) {
    private val prefs = context.getSharedPreferences("bnpl", Context.MODE_PRIVATE)

    fun saveTacUrl(url: String) = prefs.edit().putString("tac_url", url).apply()

    /** The address saved last (none before home has listed the mini apps). */
    fun tacUrl(): String? = prefs.getString("tac_url", null)
}
