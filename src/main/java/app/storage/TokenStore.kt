package app.storage

/**
 * The app's store of small secrets by key (the push token, the web view's payment PIN), which
 * TokenReader and TokenWriter read and write; the app's encrypted shared preferences hold them.
 */
interface TokenStore {
    fun getString(key: String): String?

    fun putValue(key: String, value: Any)
}
