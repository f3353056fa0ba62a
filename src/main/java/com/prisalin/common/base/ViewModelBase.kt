/*
 * Base class for screen view models that publishes one-shot navigation and error-dialog events as
 * Event-wrapped LiveData values and reacts to failed resources. checkForUnauthorized handles
 * errors by type. An unauthorized PIN posts Back. A forbidden PIN queues the retry in pinQueue and
 * takes pinMutex, so only the first caller posts the Empty event. A plain forbidden asks the auth
 * repository and may post a login navigation. unlockPinMutex is the matching call: it frees the
 * lock and runs the queued retries. postError turns the other errors into dialog events, and Koin
 * supplies the dependencies lazily.
 */
package com.prisalin.common.base

import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import auth.AuthRepository
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.PinQueue
import com.prisalin.mini_domain.model.PinWorker
import com.prisalin.mini_domain.model.Resource
import lib.core.navigation.NavDestinations
import error.ErrorState
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import logging.Logger
import navigation.Auth
import navigation.PlateDetailsResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class ViewModelBase : ViewModel(), KoinComponent {

    private val dialogEvents = MutableLiveData<Event<ErrorState>>()
    val dialogEventsLiveData: LiveData<Event<ErrorState>> get() = dialogEvents
    /**
     * This returns the same instance as dialogEventsLiveData, so subclasses can post dialogs that
     * observers of the public property receive.
     */
    protected val mutableDialogEvents: MutableLiveData<Event<ErrorState>> get() = dialogEvents

    /**
     * Every navigation helper assigns value here directly, which LiveData allows only on the main
     * thread, so callers must be on it.
     */
    private val mutableNavigationEvents = MutableLiveData<Event<PlateDetailsResult>>()
    val navigationEvents: LiveData<Event<PlateDetailsResult>> = mutableNavigationEvents

    /**
     * Starts unlocked. It stays held from the first FORBIDDEN_PIN error until unlockPinMutex runs.
     */
    private val pinMutex: Mutex = Mutex(false)

    /**
     * Koin's by inject() resolves this on first use, not when the view model is built.
     */
    private val pinQueue: PinQueue by inject()

    private val authRepository: AuthRepository by inject()

    /**
     * The "analytics" qualifier selects that named AnalyticsTracker binding rather than an
     * unqualified one.
     */
    private val analyticsTracker: AnalyticsTracker by inject(named("analytics"))

    private fun postEmptyEvent() {
        mutableNavigationEvents.value = Event(PlateDetailsResult.Empty)
    }

    /**
     * It posts through viewModelScope, whose main dispatcher performs the assignment, rather than
     * assigning in place as the other helpers do.
     */
    fun navigateBack() {
        viewModelScope.launch {
            mutableNavigationEvents.value = Event(PlateDetailsResult.Back)
        }
    }

    fun postSelectTab(index: Int, isVisible: Boolean) {
        mutableNavigationEvents.value = Event(PlateDetailsResult.SelectTab(index, isVisible))
    }

    fun navigateToTransactions(
        showTransactionsTab: Boolean
    ) {
        if (showTransactionsTab) {
            // Each graph's action NavDestinations.transactions pops up to its destination inclusively: the paid
            // feature's screens are cleared and the destination replaced, not stacked twice (options given here override the action's).
            navigate(NavDestinations.transactions, bundleOf("showTransactionTab" to true))
        } else {
            // The fragment's resource id is passed as the tab index, with isVisible set to false.
            postSelectTab(R.id.fragment_transactions, false)
        }
    }

    fun navigateWithArguments(arguments: Bundle?) {
        navigate(NavDestinations.destinationWithArguments, arguments)
    }

    fun trackPage(pageName: String) {
        analyticsTracker.trackPage(pageName)
    }

    fun checkForUnauthorized(info: Pair<Resource.Status, ErrorInfoDomain?>, param: () -> Unit) {
        // Any status other than ERROR does nothing, and an ERROR with a null error info falls
        // through to the empty else branch.
        if (info.first == Resource.Status.ERROR) {
            when (info.second?.type) {
                ErrorTypeDomain.UNAUTHORIZED_PIN -> {
                    mutableNavigationEvents.value = Event(PlateDetailsResult.Back)
                }
                ErrorTypeDomain.FORBIDDEN_PIN -> {
                    // A retry is queued for every FORBIDDEN_PIN error, even while the lock is
                    // held. Three such errors queue three workers, all run by unlockPinMutex, but
                    // only the first posts Empty.
                    pinQueue.add(PinWorker { param() })

                    // Queue the retry and post the event only if no one holds the PIN lock yet.
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            val owner = "PIN_OWNER"
                            Logger.log("[lockOnMainScope]: isMutexLocked= ${pinMutex.isLocked}, scope= ${this.coroutineContext}, owner={$owner}")
                            // The check and the lock both run on the main thread. While the mutex
                            // is free, lock does not suspend, so a second error cannot pass the
                            // check in between.
                            if (pinMutex.isLocked) {
                                return@withContext
                            }
                            pinMutex.lock(owner)
                            synchronized(Any()) {
                                Logger.log("[synchronized]")
                                postEmptyEvent()
                            }
                        }
                    }
                }
                ErrorTypeDomain.FORBIDDEN -> {
                    viewModelScope.launch {
                        // Only a SUCCESS status posts the login navigation; the observer leaves once the
                        // answer (not LOADING) has come.
                        val authStatus = authRepository.getAuthStatus(Unit)
                        // observeForever must be called on the main thread, which viewModelScope
                        // provides. The observer removes itself, so it does not outlive the
                        // answer.
                        authStatus.observeForever(object : Observer<Resource<Any>> {
                            override fun onChanged(value: Resource<Any>) {
                                if (value.status == Resource.Status.LOADING) return
                                authStatus.removeObserver(this)
                                if (value.status == Resource.Status.SUCCESS) {
                                    mutableNavigationEvents.value =
                                        Event(PlateDetailsResult.Login(Auth.login()))
                                }
                            }
                        })
                    }
                }
                else -> {}
            }
        }
    }

    /** checkForUnauthorized on a resource's status and error, as its callers call it. */
    @JvmName("checkForUnauthorizedOf")
    fun Pair<Resource.Status, ErrorInfoDomain?>.checkForUnauthorized(param: () -> Unit) = checkForUnauthorized(this, param)

    fun unlockPinMutex() {
        Logger.log("[unlockWith]: isMutexLocked= ${pinMutex.isLocked}, owner={null}")
        // Unlocking a free kotlinx Mutex throws, hence the check. The null owner is not compared
        // with PIN_OWNER.
        if (pinMutex.isLocked) {
            pinMutex.unlock(null)
        }
        // The queue runs whether or not the mutex was held.
        pinQueue.execute()
    }

    /** postError on the resource it is called on, as its callers call it. */
    @JvmName("postErrorOf")
    fun <T> Resource<T>.postError() = postError(this)

    fun <T> postError(it: Resource<T>) {
        // FORBIDDEN_PIN is skipped because checkForUnauthorized handles it. A NETWORK type sets
        // isInternetError, and a null error gives a null message with isInternetError false.
        if (it.status == Resource.Status.ERROR && it.error?.type != ErrorTypeDomain.FORBIDDEN_PIN) {
            dialogEvents.value = Event(ErrorState(it.error?.message, isInternetError = it.error?.type == ErrorTypeDomain.NETWORK))
        }
    }

    /**
     * This posts NavigateTo with the optional args and options; the observer carries out the
     * navigation.
     */
    fun navigate(@IdRes resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
        mutableNavigationEvents.value = Event(PlateDetailsResult.NavigateTo(resId, args, navOptions))
    }

    /**
     * This posts a DeepLink event carrying the request and options.
     */
    fun navigateDeepLink(request: NavDeepLinkRequest, navOptions: NavOptions?) {
        mutableNavigationEvents.value = Event(PlateDetailsResult.DeepLink(request, navOptions))
    }

    /**
     * This posts a Directions event carrying the generated directions and options.
     */
    fun navigate(directions: NavDirections, navOptions: NavOptions? = null) {
        mutableNavigationEvents.value = Event(PlateDetailsResult.Directions(directions, navOptions))
    }

    // The names the screens' view models call these by.
    fun navigateTo(@IdRes id: Int, args: Bundle? = null, navOptions: NavOptions? = null) = navigate(id, args, navOptions)

    /**
     * This delegates to the NavDirections overload.
     */
    fun navigateDirections(directions: NavDirections, navOptions: NavOptions? = null) = navigate(directions, navOptions)

    /** navigateDirections with its default options, as the screens call it. */
    fun navigateDirectionsDefaults(directions: NavDirections) = navigate(directions)

    /**
     * This posts Back through the same coroutine path as navigateBack.
     */
    fun navigateUp() = navigateBack()
}
