package com.prisalin.local.sharedPreferences

import android.content.Context
import android.content.SharedPreferences
import app.storage.TokenStore

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class AppSharedPreferences(val context: Context) : TokenStore {

    /**
     * Lazy, so the master key and encrypted file are created on first read or write rather than in
     * the constructor.
     */
    private val mSecurePrefs: SharedPreferences by lazy {
        // Keys and values are encrypted with a master key kept in the Android keystore
        val mainKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        // SIV encrypts keys deterministically, so the same key name always maps to the same stored
        // entry.
        EncryptedSharedPreferences.create(
            context,
            "digi_secure_shared_prefs",
            mainKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private val securePreferences: SharedPreferences
        get() = mSecurePrefs

    /**
     * @return String? based on [key] or null
     */
    override fun getString(key: String): String? =
        securePreferences.getString(key, null)

    /**
     * Save a value in shared preferences
     * @param key [String] based on the value, where to be saved
     * @param value [Any] value you wana save.
     */
    @Suppress("ElseCaseInsteadOfExhaustiveWhen")
    override fun putValue(key: String, value: Any) {
        // Other types are ignored silently; apply() writes asynchronously, without reporting
        // failure.
        when (value) {
            is String -> securePreferences.edit().putString(key, value).apply()
            is Boolean -> securePreferences.edit().putBoolean(key, value).apply()
            is Int -> securePreferences.edit().putInt(key, value).apply()
            is Float -> securePreferences.edit().putFloat(key, value).apply()
            is Long -> securePreferences.edit().putLong(key, value).apply()
        }
    }

    companion object

}
