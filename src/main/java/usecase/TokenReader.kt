package usecase

import app.storage.TokenStore
import preferences.PrefsGetRequest
import preferences.PrefsValue

/** Reads a value by key from the app's token store (the push token, the web view's PIN). */
class TokenReader(private val store: TokenStore) {
    fun read(request: PrefsGetRequest): PrefsValue = PrefsValue(store.getString(request.key))
}
