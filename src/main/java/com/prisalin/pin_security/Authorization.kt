package com.prisalin.pin_security

import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey

/**
 * The session's PIN authorization: the features the PIN protects, as the last PIN login read
 * them, and the features a PIN entry is asked for.
 */
class Authorization {

    @Volatile
    var protectedFeatures: List<FeatureItemsDomain> = emptyList()
        private set

    /** Keeps the protected features a PIN login read. */
    fun track(features: List<FeatureItemsDomain>?) {
        protectedFeatures = features.orEmpty()
    }

    /** The features a PIN login asks for: the one given, none for a plain sign-in (NONE). */
    fun mapFeatureKey(key: FeatureKey): List<FeatureItemsDomain> =
        if (key == FeatureKey.NONE) emptyList() else listOf(FeatureItemsDomain(key = key))
}
