/*
 * Manages a PIN settings screen. On creation it fetches the PIN-protected features, saves the full
 * list through Authorization, and publishes only the editable entries to the screen. Deleting the
 * PIN or toggling a feature's protection calls a use case, and a successful result refreshes local
 * state. Each call gives checkForUnauthorized a lambda that reruns the same call, and posts any
 * error before acting on success.
 */
package com.prisalin.pin.settings

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.settings.RequestSetProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureItemProtectedStatus
import com.prisalin.mini_domain.model.settings.pin.FeatureItemsDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.pin_security.Authorization
import lib.core.navigation.NavDestinations
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pinusecase.DeletePinUseCase
import pinusecase.GetPinProtectedFeaturesUseCase
import pinusecase.SetPinProtectedFeaturesUseCase

class ViewModelPinSettings(
    private val useCaseDeletePin: DeletePinUseCase,
    private val useCaseGetPinProtectedFeatures: GetPinProtectedFeaturesUseCase,
    private val useCaseSetPinProtectedFeatures: SetPinProtectedFeaturesUseCase,
    private val authorization: Authorization
) : ViewModelBase() {

    /**
     * Stays null until the first successful fetch, so the screen sees null before any data
     * arrives.
     */
    private val mutableFeatures = MutableStateFlow<ResponseProtectedFeaturesDomain?>(null)
    val features = mutableFeatures.asStateFlow()

    init {
        getPinProtectedFeatures()
    }

    /**
     * Each Resource the flow emits is handled in turn; the method returns the launched Job.
     */
    private fun getPinProtectedFeatures(navigateBackOnSuccess: Boolean = false): Job = viewModelScope.launch {
        useCaseGetPinProtectedFeatures(Unit).collect {
            // The retry calls this again with the same navigateBackOnSuccess, so a retried fetch
            // navigates back as the original would.
            checkForUnauthorized(it.toPair()) { getPinProtectedFeatures(navigateBackOnSuccess) }

            postError(it)

            // A success with null data does nothing, so state and navigation are left unchanged.
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    storeProtectedFeatures(it)

                    publishEditableFeatures(it)

                    if (navigateBackOnSuccess) navigateBack()
                }
            }
        }
    }

    /**
     * Saves the whole list, including entries the screen never shows, unlike
     * publishEditableFeatures.
     */
    private fun storeProtectedFeatures(it: ResponseProtectedFeaturesDomain) {
        authorization.saveProtectedFeatures(it.features)
    }

    private fun publishEditableFeatures(it: ResponseProtectedFeaturesDomain) {
        // Keeps only entries whose editable is exactly true, so a null counts as not editable. For
        // example, three features with editable true, false and null publish one entry.
        mutableFeatures.value =
            it.copy(features = it.features.filter { it.editable == true })
    }


    fun deletePin(): Job = viewModelScope.launch {
        useCaseDeletePin(Unit).collect {
            checkForUnauthorized(it.toPair()) { deletePin() }

            postError(it)

            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    // Refetches with navigateBackOnSuccess set to true, so the screen closes only
                    // after the refreshed list has been stored and published.
                    getPinProtectedFeatures(true)
                }
            }
        }
    }

    /**
     * Opens PIN entry with arguments naming the fragment to open after entry, the title to show
     * and the feature key the entry is for.
     */
    fun navigateToSettingsPassword(title: String) {
        navigateTo(
            NavDestinations.pinEntry,
            bundleOf(
                "destination" to com.prisalin.app.android.R.id.fragment_update_pin,
                "title" to title,
                "key" to FeatureKey.SETTINGS_PASSWORD.name,
                "showToolbar" to true,
                "isBackWorking" to true
            )
        )
    }

    /**
     * The retry lambda passes the original item, so a retried call toggles from the same starting
     * status instead of the already flipped one.
     */
    fun setPinProtectedFeatures(featureItemsDomain: FeatureItemsDomain): Job = viewModelScope.launch {
        // Toggles the protection: NONE becomes PIN, anything else becomes NONE
        val requestSetProtectedFeaturesDomain = RequestSetProtectedFeaturesDomain(listOf(
            featureItemsDomain.copy(
                isProtected = if (featureItemsDomain.isProtected == FeatureItemProtectedStatus.NONE) FeatureItemProtectedStatus.PIN else FeatureItemProtectedStatus.NONE
            )
        ))

        useCaseSetPinProtectedFeatures(requestSetProtectedFeaturesDomain).collect {
            checkForUnauthorized(it.toPair()) { setPinProtectedFeatures(featureItemsDomain) }

            postError(it)

            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let {
                    publishEditableFeatures(it)
                    storeProtectedFeatures(it)
                }
            }

            if (it.status == Resource.Status.ERROR && it.error != null) {
                it.error
                val responseProtectedFeaturesDomain: ResponseProtectedFeaturesDomain? = it.data
            }
        }
    }
}
