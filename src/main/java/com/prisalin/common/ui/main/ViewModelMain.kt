/*
 * Fetches the optional app-update state when the view model is created and republishes it through
 * updateState. When a successful result says an update exists, it navigates to the update screen.
 * An unauthorized result restarts the same fetch, and two analytics trackers each receive the
 * event names passed in by the UI.
 */
package com.prisalin.common.ui.main

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain
import kotlinx.coroutines.launch
import com.prisalin.app.android.MainDirections
import navigation.mapToUpdateNavArgs
import usecase.UseCaseGetOptionalUpdateState

class ViewModelMain(
    private val useCaseGetOptionalUpdateState: UseCaseGetOptionalUpdateState,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker
) : ViewModelBase() {

    private val updateStateData = MediatorLiveData<Resource<ResponseUpdateStateDomain>>()
    private var updateStateSource: LiveData<Resource<ResponseUpdateStateDomain>> = MutableLiveData()

    init {
        launchOptionalUpdateState()
    }

    private fun launchOptionalUpdateState() =
        viewModelScope.launch {
            // Drops the previous request's LiveData first, so only the latest request feeds
            // updateStateData after a retry.
            updateStateData.removeSource(updateStateSource)
            updateStateSource = useCaseGetOptionalUpdateState(Unit)
            updateStateData.addSource(updateStateSource, ::handleUpdateState)
        }

    private fun handleUpdateState(it: Resource<ResponseUpdateStateDomain>) {
        updateStateData.value = it
        postError(it)
        // Passes the relaunch as the block that checkForUnauthorized may run for this result.
        checkForUnauthorized(it.toPair()) {
            launchOptionalUpdateState()
        }
        // Loading or error results, null data, or an updateAvailable of false or null leave
        // navigation untouched.
        if (it.status == Resource.Status.SUCCESS && it.data?.updateAvailable == true)
            showUpdate(it.data as ResponseUpdateStateDomain)
    }

    private fun showUpdate(domain: ResponseUpdateStateDomain) {
        navigateDirections(MainDirections.actionToUpdate(mapToUpdateNavArgs(domain)))
    }

    val updateState: LiveData<Resource<ResponseUpdateStateDomain>>
        get() = updateStateData

    fun trackFirebaseEvent(title: String) {
        firebase.sendEvent(title)
    }

    fun trackInsiderEvent(title: String) {
        insider.sendEvent(title)
    }
}
