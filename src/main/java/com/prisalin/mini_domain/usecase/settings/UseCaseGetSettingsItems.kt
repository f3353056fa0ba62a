/*
 * Builds the settings item list from the repository's dynamic settings items and the user profile,
 * passing each pair through SettingsItemsMapper.map to get the emitted Resource.
 */
package com.prisalin.mini_domain.usecase.settings

import usecase.UseCase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.settings.SettingsItem
import cv.HttpClientProvider
import dx.UseCaseFetchUserProfileInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import uw.SettingsItemsMapper

class UseCaseGetSettingsItems(
    private val repository: HttpClientProvider,
    private val useCaseGetUserProfileInfo: UseCaseFetchUserProfileInfo
) : UseCase<Unit, List<SettingsItem>>() {
    override suspend fun invoke(request: Unit): Flow<Resource<List<SettingsItem>>> {
        val userProfileFlow = useCaseGetUserProfileInfo.invoke(Unit)
        // combine emits nothing until both flows have emitted once, then maps again on every new
        // value from either flow, using the latest value of the other.
        return repository.getSettingsDynamicItems().combine(userProfileFlow) { home, userProfile ->
            SettingsItemsMapper.map(userProfile, home)
        }
    }
}
