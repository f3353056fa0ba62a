package uw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.settings.LogoutItem
import com.prisalin.mini_domain.model.settings.SettingsItem
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain

/**
 * The settings list: the user's row, each category (in its order) followed by its features (the
 * last one marked), then logout. Loading while either read is; an error of either is the list's.
 */
object SettingsItemsMapper {
    fun map(
        profile: Resource<ResponseGetUserProfileDomain>,
        home: Resource<ResponseHomeAppFeaturesDomain>
    ): Resource<List<SettingsItem>> {
        profile.error?.takeIf { profile.status == Resource.Status.ERROR }?.let { return Resource.error(it) }
        home.error?.takeIf { home.status == Resource.Status.ERROR }?.let { return Resource.error(it) }
        val user = profile.data?.userDetail
        val features = home.data
        if (user == null || features == null) return Resource.loading()
        val items = mutableListOf<SettingsItem>(user)
        features.categories.sortedBy { it.order }.forEach { category ->
            val inCategory = features.allFeatures.filter { it.categoryId == category.uid }
            if (inCategory.isNotEmpty()) {
                items += category
                items += inCategory.mapIndexed { i, f -> f.copy(isLastInCategory = i == inCategory.lastIndex) }
            }
        }
        items += LogoutItem
        return Resource.success(items)
    }
}
