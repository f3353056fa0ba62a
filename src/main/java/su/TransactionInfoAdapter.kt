package su

import android.content.Context

/** The credit settings kept on the device: the terms page that home names for the loan mini app. */
class TransactionInfoAdapter(context: Context) {
    private val prefs = context.getSharedPreferences("credit", Context.MODE_PRIVATE)

    fun saveTacUrl(url: String) = prefs.edit().putString("tac_url", url).apply()

    /** The address saved last (none before home has listed the mini apps). */
    fun tacUrl(): String? = prefs.getString("tac_url", null)
}
