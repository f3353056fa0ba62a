package com.prisalin.pin_security

import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.mini_domain.model.settings.pin.FeatureItemProtectedStatus as MiniProtectedStatus
import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain as MiniFeatureItem
import com.prisalin.mini_domain.model.settings.pin.FeatureKey as MiniFeatureKey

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

    /** The protected features as the settings screen reads them (the newer domain's types). */
    fun saveProtectedFeatures(features: List<MiniFeatureItem>?) = track(features?.map {
        FeatureItemsDomain(
            FeatureItemProtectedStatus.statusOf(MiniProtectedStatus.statusOf(it.isProtected)),
            it.editable, it.title, FeatureKey.values().firstOrNull { key -> key.name == it.key?.name }
        )
    })

    /** The protected features, in the newer domain's types, as a one-time code asks access to them (ViewModelPinOtp). */
    fun getFeatureItems(): List<MiniFeatureItem> = protectedFeatures.map {
        MiniFeatureItem(
            MiniProtectedStatus.statusOf(FeatureItemProtectedStatus.statusOf(it.isProtected)),
            it.editable, it.title, MiniFeatureKey.values().firstOrNull { key -> key.name == it.key?.name }
        )
    }

    /** The features a PIN login asks for (ViewModelPin), in the newer domain's types: none for a plain sign-in (NONE). */
    fun getFeatures(key: MiniFeatureKey): List<MiniFeatureItem> =
        if (key == MiniFeatureKey.NONE) emptyList() else listOf(MiniFeatureItem(key = key))

    /** How a feature is protected (none, PIN or one-time code), in the newer domain's types. */
    fun getProtectedStatus(key: MiniFeatureKey): MiniProtectedStatus = MiniProtectedStatus.statusOf(
        FeatureItemProtectedStatus.statusOf(protectedFeatures.firstOrNull { it.key?.name == key.name }?.isProtected)
    )
}
