package usecase

import app.storage.TokenStore
import preferences.PrefsSaveRequest

/** Keeps a value under its key in the app's token store. */
class TokenWriter(private val store: TokenStore) {
    fun write(request: PrefsSaveRequest) = store.putValue(request.key, request.value)
}
