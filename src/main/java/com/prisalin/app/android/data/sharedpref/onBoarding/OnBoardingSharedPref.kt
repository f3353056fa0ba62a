/*
 * Keeps one on-boarding boolean in SharedPreferences and exposes it through RxJava. loadValue
 * reads the flag into an OnBoardingSharedPrefDomain, and saveValue writes that domain's onBoarding
 * field back, both under the same key.
 */
package com.prisalin.app.android.data.sharedpref.onBoarding

import android.content.SharedPreferences
import com.prisalin.app.android.domain.model.credit.onboarding.OnBoardingSharedPrefDomain
import io.reactivex.Completable
import io.reactivex.Single
import sharedpref.BaseSharedPref

class OnBoardingSharedPref(sharedPreferences: SharedPreferences) : BaseSharedPref<OnBoardingSharedPrefDomain>(
        sharedPreferences
) {

    companion object {
        private const val ON_BOARDING_SHARED_PREF = "HOME_SHARED_PREF"
    }

    /**
     * A key that is not stored yet reads as false.
     */
    private fun toDomain(it: SharedPreferences): OnBoardingSharedPrefDomain {
        return OnBoardingSharedPrefDomain(
               it.getBoolean(
                    ON_BOARDING_SHARED_PREF,
                    false
                )
        )
    }

    /**
     * Only the first emitted preferences object is used. If preferenceSubject completes without
     * one, the Single fails with an error instead of waiting.
     */
    override fun loadValue(): Single<OnBoardingSharedPrefDomain> {
        return preferenceSubject.firstOrError().map { toDomain(it) }
    }

    override fun saveValue(value: OnBoardingSharedPrefDomain): Completable {
        return preferenceSubject.firstOrError().editSharedPreferences { putBoolean(ON_BOARDING_SHARED_PREF, value.onBoarding) }
    }

}
