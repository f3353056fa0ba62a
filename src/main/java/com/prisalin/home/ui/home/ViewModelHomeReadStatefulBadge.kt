/*
 * Marks a feature's stateful badge as opened by pointing actionResource at a fresh use-case
 * result; a null badge type does nothing.
 */
package com.prisalin.home.ui.home

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.RequestOpenStatefulBadgeDomain

internal fun readStatefulBadge(
    home: ViewModelHome,
    domain: AppFeatureDomain,
    badgeType: String?
) {
    badgeType?.let { type ->
        val uid = domain.uid
        // Removing the old source first leaves only the newest request feeding actionResource.
        home.actionResource.removeSource(home.actionSource)
        home.actionSource = home.openStatefulBadgeUseCase.invoke(
            RequestOpenStatefulBadgeDomain(
                uid,
                type
            )
        )
        home.actionResource.addSource(home.actionSource) {
            home.actionResource.value = it
            // Badges are reapplied only on SUCCESS; other states are merely forwarded.
            if (it.status == Resource.Status.SUCCESS) home.applyFeatureBadges(domain)
        }
    }
}
