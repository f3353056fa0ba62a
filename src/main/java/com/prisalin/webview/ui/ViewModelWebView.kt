/*
 * Stores and reads a PIN and a token string for a web view screen through TokenReader and
 * TokenWriter. PIN calls run on the IO dispatcher in viewModelScope and report back through
 * callbacks on the main thread.
 */
package com.prisalin.webview.ui

import androidx.lifecycle.viewModelScope
import ui.base.NavigationViewModel
import preferences.PrefsGetRequest
import preferences.PrefsSaveRequest
import usecase.TokenReader
import usecase.TokenWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelWebView(
    private val useCasePrefsGetString: TokenReader,
    private val useCaseSavePrefs: TokenWriter
) : NavigationViewModel() {

    fun getFirebaseToken(): String {
        // Runs synchronously on the caller's thread, unlike the PIN methods, and returns an empty
        // string when nothing is stored.
        return useCasePrefsGetString.read(PrefsGetRequest("firebase_token")).value ?: ""
    }

    // Get PIN via callback
    fun getPin(callback: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val pin = useCasePrefsGetString.read(PrefsGetRequest("secure_payment_pin")).value ?: ""
            withContext(Dispatchers.Main) {
                // Once viewModelScope is cancelled, because the view model was cleared, this
                // callback is not invoked.
                callback(pin)
            }
        }
    }

    // Remove PIN via callback
    fun removePin(callback: (Boolean, String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Writing an empty string makes a later getPin return "", the same result as when no
            // PIN was ever saved.
            useCaseSavePrefs.write(PrefsSaveRequest("secure_payment_pin", ""))
            withContext(Dispatchers.Main) {
                callback(true, "PIN removed successfully")
            }
        }
    }

    // Set PIN via callback
    fun savePin(pin: String, callback: (Boolean, String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only length is checked, so a 3-character pin is rejected and any 4-character one is
            // stored unchanged.
            if (pin.length < 4) {
                withContext(Dispatchers.Main) {
                    callback(false, "PIN must be at least 4 digits long")
                }
                // Leaving here skips the write, so a rejected pin never replaces the stored one.
                return@launch
            }

            useCaseSavePrefs.write(PrefsSaveRequest("secure_payment_pin", pin))
            withContext(Dispatchers.Main) {
                callback(true, "PIN set successfully")
            }
        }
    }
}
