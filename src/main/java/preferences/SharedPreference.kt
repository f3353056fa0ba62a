package preferences

import android.content.Context

/** The credit scoring's local flag (its onboarding seen), kept in the app's shared preferences. */
class SharedPreference(context: Context) {
    private val preferences = context.getSharedPreferences("credit_scoring", Context.MODE_PRIVATE)

    fun setFlag(flag: Boolean) {
        preferences.edit().putBoolean("flag", flag).apply()
    }

    fun getFlag(): Boolean = preferences.getBoolean("flag", false)
}
