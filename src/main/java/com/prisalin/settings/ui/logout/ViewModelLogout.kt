/*
 * Runs the logout flow behind the dialog. logoutUser requests a push token and, if a device id and
 * token have already been stored through setCredentials, calls the logout use case. Each call
 * detaches the previous token and logout sources from their MediatorLiveData before attaching the
 * new ones, so only the latest request feeds tokenLiveData and the logout result. loadingState is
 * derived from that result, and a SUCCESS result emits a one-shot logout event along with two
 * tracking calls.
 */
package com.prisalin.settings.ui.logout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.pin_security.Authorization
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.settings.logout.RequestLogoutDomain
import com.prisalin.mini_domain.usecase.settings.UseCaseLogoutComplete
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import error.ErrorState
import token.LogoutSessionManager

class ViewModelLogout(
    private val useCaseLogoutComplete: UseCaseLogoutComplete,
    private val useCaseGetFirebaseToken: LogoutSessionManager,
    private val authorization: Authorization,
    private val insider: AnalyticsTracker
) : ViewModelBase() {

    private var androidId: String? = null
    private var firebaseToken: String? = null
    private val logoutResult = MediatorLiveData<Resource<Any>>()
    private var logoutSource: LiveData<Resource<Any>> = MutableLiveData()
    private val logoutEvent = MutableLiveData<Event<Any>>()
    val logoutEventLiveData: LiveData<Event<Any>> = logoutEvent

    private val tokenResult = MediatorLiveData<Resource<String>>()
    val tokenLiveData: LiveData<Resource<String>> = tokenResult
    private var tokenSource: LiveData<Resource<String>> = MutableLiveData()
    fun setCredentials(androidId: String?, firebaseToken: String?) {
        this.androidId = androidId
        this.firebaseToken = firebaseToken
    }

    /**
     * True only while the latest logout result has status LOADING; a null value maps to false.
     */
    val loadingState = logoutResult.map {
        it?.status == Resource.Status.LOADING
    }

    fun logoutUser(): Job = viewModelScope.launch {
        tokenResult.removeSource(tokenSource)
        tokenSource = useCaseGetFirebaseToken(Unit)
        tokenResult.addSource(tokenSource) { tokenResult.value = it }
        // Logout needs both the device id and the push token
        if (androidId != null && firebaseToken != null) {
            logoutResult.removeSource(logoutSource)
            // Both credentials are read only at this check, so they must have been stored by
            // setCredentials before it runs.
            logoutSource = useCaseLogoutComplete(RequestLogoutDomain(firebaseToken, androidId))
            logoutResult.addSource(logoutSource) {
                checkForUnauthorized(it.toPair()) { logoutUser() }
                postError(it)
                logoutResult.value = it
                // Only SUCCESS fires the event the dialog uses to navigate. Other statuses still
                // update the result, which drives loadingState, and go through postError.
                if (it.status == Resource.Status.SUCCESS) {
                    logoutEvent.value = Event(Any())
                    insider.track("Sccssful_Logout")
                    authorization.track(emptyList())
                }
            }
        } else {
            // Without both credentials no logout request is made, and an error dialog event is
            // posted instead.
            mutableDialogEvents.value = Event(
                ErrorState("مشکلی در هنگام خروج بوجود آمد. لطفا دوباره تلاش نمایید")
            )
        }
    }
}
