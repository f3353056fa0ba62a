/*
 * Feature entry whose equality and hash use only key, so entries with equal keys dedupe in sets
 * whatever their title or flags.
 */
package com.prisalin.app.android.domain.model.security.features

data class FeatureItemsDomain(
        val isProtected: FeatureItemProtectedStatus? = null,
        val editable: Boolean? = null,
        val title: String? = null,
        val key: FeatureKey? = null) {

    override fun equals(other: Any?): Boolean {
        // Two entries with null keys compare equal, matching the hash of 0.
        return if (other?.javaClass != FeatureItemsDomain::class.java) false
        else (this.key == (other as FeatureItemsDomain).key)
    }

    override fun hashCode(): Int {
        return key?.hashCode() ?: 0
    }
}
