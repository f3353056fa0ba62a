/*
 * Submits a four-character PIN as a login request and turns the result into UI state. pinUpdated
 * fetches features for featureKey, calls useCaseLogin on the IO dispatcher, then observes the
 * returned LiveData through mutableUpdateEvent, which relays each status to the success, error and
 * loading streams. flag turns false when a login starts and returns to true only on an error.
 */
package com.prisalin.pin_security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.RequestSecurityLoginDomain
import com.prisalin.mini_domain.model.security.ResponseSecurityLoginDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.mini_domain.usecase.security.UseCaseLogin
import com.prisalin.common.utils.Event
import com.prisalin.pin_security.Authorization
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.dispatchers.DispatcherProvider

class ViewModelPin(
    private val dispatchers: DispatcherProvider,
    private val useCaseLogin: UseCaseLogin,
    private val authorization: Authorization,
    private val featureKey: FeatureKey,
) : ViewModelBase() {

    /**
     * Holds the LiveData from the latest login call, so the next call can detach it from
     * mutableUpdateEvent.
     */
    private lateinit var login: LiveData<Resource<ResponseSecurityLoginDomain>>

    private val mutableUpdateEvent: MediatorLiveData<Event<Boolean>> =
        MediatorLiveData<Event<Boolean>>()
    val updateEvent: LiveData<Event<Boolean>> = mutableUpdateEvent

    private val mutableErrorEvent: MediatorLiveData<Event<Unit>> = MediatorLiveData<Event<Unit>>()
    val errorEvent: LiveData<Event<Unit>> = mutableErrorEvent

    private val mutableLoading: MediatorLiveData<Boolean> = MediatorLiveData()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Starts true; pinUpdated sets it false and only an ERROR status sets it back, so it stays
     * false after success or while loading.
     */
    private val mutableFlag: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val flag: StateFlow<Boolean> = mutableFlag.asStateFlow()

    private fun updateFlag(flag: Boolean) {
        mutableFlag.value = flag
    }

    fun pinUpdated(pin: String, device: () -> DeviceDomain) {
        // Any other length, for example 3 or 5 characters, is ignored with no request and no state
        // change.
        if (pin.length == 4) {
            updateFlag(false)
            viewModelScope.launch {
                val features = authorization.getFeatures(featureKey)
                mutableLoading.value = true
                // Detaches the previous login so its later emissions cannot fire events for an
                // older PIN.
                if (::login.isInitialized) mutableUpdateEvent.removeSource(login)
                // The device lambda is also invoked here, on the IO dispatcher rather than the
                // main thread.
                withContext(dispatchers.io()) {
                    login = useCaseLogin(
                        RequestSecurityLoginDomain(
                            features = features,
                            password = pin,
                            device = device.invoke()
                        )
                    )
                }
                mutableUpdateEvent.removeSource(login)
                mutableUpdateEvent.addSource(login) {
                    if (it.status == Resource.Status.SUCCESS) {
                        mutableUpdateEvent.value = Event(true)
                    }
                    if (it.status == Resource.Status.ERROR) {
                        mutableErrorEvent.value = Event(Unit)
                        updateFlag(true)
                    }
                    // Each emission recomputes loading, so it is true only while the status is
                    // LOADING and false after SUCCESS or ERROR.
                    mutableLoading.value = it.status == Resource.Status.LOADING
                }
            }
        }
    }

    companion object
}
