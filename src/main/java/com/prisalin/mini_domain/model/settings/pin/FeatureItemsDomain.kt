/*
 * Feature entry with protection status, editable flag and title, whose identity rests only on its
 * key.
 */
package com.prisalin.mini_domain.model.settings.pin

data class FeatureItemsDomain(
    val isProtected: FeatureItemProtectedStatus? = null,
    val editable: Boolean? = null,
    val title: String? = null,
    val key: FeatureKey? = null
) {
    /**
     * Title, status and editable flag are ignored, so entries with the same key, or with no key at
     * all, count as equal in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FeatureItemsDomain
        return key == other.key
    }

    override fun hashCode(): Int {
        return key?.hashCode() ?: 0
    }
}
