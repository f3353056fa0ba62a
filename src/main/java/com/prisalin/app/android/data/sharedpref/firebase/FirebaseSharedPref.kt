/*
 * Reads and writes the Firebase token as a string under one preference key, each time taking the
 * first preferences value from the inherited preferenceSubject.
 */
package com.prisalin.app.android.data.sharedpref.firebase

import android.content.SharedPreferences
import android.util.Log
import com.prisalin.app.android.preference.base.SubjectSharedPref
import com.prisalin.app.android.domain.model.firebase.Token
import io.reactivex.Completable
import io.reactivex.Single

class FirebaseSharedPref(sharedPreferences: SharedPreferences) : SubjectSharedPref<Token>(sharedPreferences) {

    /**
     * A missing key or a null stored string gives a Token holding an empty string, and a subject
     * that completes without emitting gives an error from firstOrError.
     */
    fun getValue(): Single<Token> = preferenceSubject.firstOrError().map { Token(it.getString("FIREBASE_TOKEN", "") ?: "") }

    fun saveValue(value: Token): Completable = edit(preferenceSubject.firstOrError()) {
        Log.d("FirebaseSharedPref", "saving token")
        putString("FIREBASE_TOKEN", value.token)
    }

}
