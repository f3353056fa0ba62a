/*
 * Keeps the TAC accepted flag as a single boolean in the shared preferences given to the base
 * class.
 */
package com.prisalin.app.android.data.sharedpref.tac

import android.content.SharedPreferences
import com.prisalin.app.android.domain.model.tac.TacSharedDomain
import preference.BasePreference
import io.reactivex.Completable
import io.reactivex.Single

class TacSharedPref(sharedPreferences: SharedPreferences) : BasePreference<TacSharedDomain>(sharedPreferences) {

    /**
     * The stored boolean is wrapped in a TacSharedDomain and defaults to false when nothing has
     * been saved.
     */
    override fun loadTac(): Single<TacSharedDomain> {
        return preferenceSubject.J().p {
            TacSharedDomain(it.getBoolean(TAC_ACCEPTED, false))
        }
    }

    /**
     * Writes value.tac under the same key that loadTac reads.
     */
    override fun saveTac(value: TacSharedDomain): Completable {
        return editSharedPreferences(preferenceSubject.J()) {
            putBoolean(TAC_ACCEPTED, value.tac)
        }
    }

    companion object {
        /**
         * The same key is shared by reads and writes.
         */
        private const val TAC_ACCEPTED = "APP_TAC_ACCEPTED"
    }

}
