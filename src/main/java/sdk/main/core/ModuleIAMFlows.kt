/*
 * Tracks which activities, fragments and custom named screens are in each lifecycle state, and
 * turns in-app events into a shared stream. Activity callbacks register fragment callbacks for
 * each FragmentActivity. Those callbacks and navigateToCustomScreen all go through the ScreenUnion
 * extension methods that keep screenStates current. A clock-driven coroutine reads that map on
 * every tick to add up time per screen and for the whole app in the foreground. processMessages
 * cancels the previous jobs and scope, then rebuilds one collecting job per parsed message.
 */
package sdk.main.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import clock.Clock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import app.analytics2.EventModel
import model.IamMessage
import queue.MessageQueue

import sdk.main.core.ext.MapStateFlow

/**
 * Listens both to activity lifecycle callbacks and to IAM events; every lifecycle handler except
 * the fragment unregistration returns early while isIamEnabled is false.
 */
internal class ModuleIAMFlows(private val iamModule: IamModule): Application.ActivityLifecycleCallbacks, EventDispatcher.IamEventListener {

    private lateinit var collectScope: CoroutineScope
    private val messageQueue = MessageQueue()
    /**
     * An entry exists from created until destroyed, and its state follows the androidx Lifecycle
     * model: paused falls back to STARTED and stopped falls back to CREATED.
     */
    private val screenStates = MapStateFlow<ScreenUnion, ScreenData>(HashMap())
    /**
     * Created without a capacity, so the channel has no buffer; shareIn with Eagerly starts
     * receiving as soon as this object is built, and replay 0 gives new subscribers only later
     * events.
     */
    private val messageChannel = Channel<Any>()
    private val sharedMessageFlow = messageChannel.receiveAsFlow()
        .shareIn(getIamScope(), replay = 0, started = SharingStarted.Eagerly)

    /**
     * Accumulated Clock.now() time during which the whole app process was at least RESUMED.
     */
    private val elapsedTimeFlow = MutableStateFlow(0L)

    /**
     * Starts at construction time, so the first tick measures from when this object was built.
     */
    private var lastTick: Long = Clock.now()

    @Keep
    private val clockObserver =
        getIamScope().launch(Dispatchers.Default) {
            // For example, a resumed screen with lastTimeCheck 1000 gains 500 in timeSpentOn on
            // tick 1500. A paused or stopped screen gains nothing, but its lastTimeCheck still
            // moves to 1500, so time spent off screen is never counted later.
            getClockFlow.collectLatest { tick ->
                screenStates.forEach { (_, screenData) ->
                    if (screenData.state.isAtLeast(Lifecycle.State.RESUMED)) {
                        screenData.timeSpentOn += tick - screenData.lastTimeCheck
                    }
                    screenData.lastTimeCheck = tick
                }
                // Works the same way for the whole app: lastTick always advances, but
                // elapsedTimeFlow grows only while the process is RESUMED, so gaps in the
                // background are skipped.
                if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    with(elapsedTimeFlow) {
                        value += tick - lastTick
                    }
                }
                lastTick = tick
            }
        }

    private var messageFlows: List<Flow<IamMessage>> = mutableListOf()

    private var jobs: List<Job?> = mutableListOf()

    private var pendingMessages: List<Any> = mutableListOf()

    /**
     * Holds one callbacks object per FragmentActivity, so registering from both onActivityCreated
     * and onActivityStarted never attaches duplicates.
     */
    private val fragmentCallbacks = HashMap<FragmentActivity, FragmentCallbacks>()

    private fun registerFragmentCallbacks(activity: FragmentActivity) {
        if (!fragmentCallbacks.containsKey(activity)) {
            val callbacks = FragmentCallbacks()
            fragmentCallbacks[activity] = callbacks
            // Recursive registration also reports child fragments nested inside other fragments.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                callbacks,
                /* recursive */
                true
            )
        }
    }

    private fun unregisterFragmentCallbacks(activity: FragmentActivity) {
        // remove returns the registered instance, which is the one the FragmentManager needs in
        // order to unregister; activities that are not in the map are ignored.
        fragmentCallbacks.remove(activity)?.let { callbacks ->
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
        }
    }

    /**
     * A fragment's entry is created only when its view is created, so fragments without a view are
     * never tracked, and their later transitions change nothing.
     */
    private inner class FragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            if (!isIamEnabled) return
            f.asScreenUnion().onScreenCreated()
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (!isIamEnabled) return
            f.asScreenUnion().onScreenStarted()
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (!isIamEnabled) return
            f.asScreenUnion().onScreenResumed()
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (!isIamEnabled) return
            f.asScreenUnion().onScreenPaused()
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            if (!isIamEnabled) return
            f.asScreenUnion().onScreenStopped()
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (!isIamEnabled) return
            f.asScreenUnion().onScreenDestroyed()
        }
    }

    private fun updateScreenData(screenUnion: ScreenUnion, data: Map<String, Any?>?) {
        // Extras attach only to a tracked screen; for a screen that is not tracked, the data is
        // dropped.
        screenStates[screenUnion]?.extras = data

        val sdkContext = SdkContext.current()
        sdkContext?.log?.debug("[ModuleIAMFlows] updateScreenData ${screenUnion.screenTitle}")
    }

    fun navigateToCustomScreen(customScreen: String, data: Map<String, Any>?) {
        val screenUnion = customScreen.asScreenUnion()
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] custom navigation to $screenUnion")
        // Copies the keys first because onScreenDestroyed removes entries during the loop. Every
        // tracked NamedScreen is paused, stopped and removed, which leaves the target as the only
        // possible named screen afterwards.
        screenStates.keys.toTypedArray().forEach { screen ->
            if (screen != null && screen.trackingScreenType == TrackingScreenType.NamedScreen) {
                screen.onScreenPaused()
                screen.onScreenStopped()
                screen.onScreenDestroyed()
            }
        }
        // If the target was just torn down, it is rebuilt here from a fresh ScreenData. The
        // null-safe comparisons below raise it to STARTED and RESUMED only when it is below those
        // states.
        if (screenStates[screenUnion] == null)
            screenUnion.onScreenCreated()
        if (screenStates[screenUnion]?.state?.isAtLeast(Lifecycle.State.STARTED) == false)
            screenUnion.onScreenStarted()
        if (screenStates[screenUnion]?.state?.isAtLeast(Lifecycle.State.RESUMED) == false)
            screenUnion.onScreenResumed()
        updateScreenData(screenUnion, data)
    }

    fun ScreenUnion.onScreenCreated() {
        // Replaces any existing entry, so creating a screen again resets its counters and extras
        // to the ScreenData defaults.
        screenStates[this] = ScreenData(
            state = Lifecycle.State.CREATED
        )
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] onCreated ${screenTitle}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!isIamEnabled) return
        activity.asScreenUnion().onScreenCreated()
        (activity as? FragmentActivity)?.let {
            registerFragmentCallbacks(it)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!isIamEnabled) return
        // Registering again here covers activities that were created while IAM was disabled;
        // registerFragmentCallbacks skips activities that are already registered.
        activity.asScreenUnion().onScreenStarted()
        (activity as? FragmentActivity)?.let {
            registerFragmentCallbacks(it)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isIamEnabled) return
        activity.asScreenUnion().onScreenResumed()
    }

    override fun onActivityPaused(activity: Activity) {
        if (!isIamEnabled) return
        activity.asScreenUnion().onScreenPaused()
    }

    override fun onActivityStopped(activity: Activity) {
        if (!isIamEnabled) return
        activity.asScreenUnion().onScreenStopped()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (!isIamEnabled) return
    }

    override fun onActivityDestroyed(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            unregisterFragmentCallbacks(it)
        }
        if (!isIamEnabled) return
        activity.asScreenUnion().onScreenDestroyed()
    }

    fun ScreenUnion.onScreenDestroyed() {
        screenStates.remove(this)
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] onDestroyed ${screenTitle}")
    }

    fun ScreenUnion.onScreenPaused() {
        // A paused screen is recorded as STARTED, so the clock observer stops adding time for it.
        screenStates[this]?.state = Lifecycle.State.STARTED
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] onPaused ${screenTitle}")
    }

    fun ScreenUnion.onScreenResumed() {
        screenStates[this]?.let {
            // Resetting lastTimeCheck makes the next tick count only the time since resume; a
            // screen that is not tracked only logs.
            it.lastTimeCheck = Clock.now()
            it.state = Lifecycle.State.RESUMED
            iamModule.parsedMessages.forEach { _ ->
                messageQueue.putMessage(null)
            }
        }
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] onResumed ${screenTitle}")
    }

    fun ScreenUnion.onScreenStarted() {
        screenStates[this]?.state = Lifecycle.State.STARTED
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] onStarted ${screenTitle}")
    }

    fun ScreenUnion.onScreenStopped() {
        // A stopped screen falls back to CREATED and stays there until it is started again or
        // destroyed.
        screenStates[this]?.state = Lifecycle.State.CREATED
        SdkContext.current()?.log?.debug("[ModuleIAMFlows] onStopped ${screenTitle}")
    }

    override fun onEvent(
        key: String,
        apiParams: Map<String, Any?>?,
        userDetails: UserDetails?,
        instant: TimeUtils.Instant,
        mutatesOnly: Boolean,
        includeCoreApiParams: Boolean
    ) {
        try {
            // trySend does not suspend the dispatching thread, so the event is passed on only if
            // the channel accepts it at that moment; a null apiParams becomes an empty map.
            messageChannel.trySend(
                EventModel(
                    eventName = key,
                    apiParams = apiParams ?: hashMapOf(),
                    userDetails = userDetails
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createMessageFlow(message: IamMessage): Flow<IamMessage> {
        throw NullPointerException()
    }

    fun processMessages() {
        SdkContext.current()?.log?.info("[ModuleIAMFlows] start processing messages ${iamModule.parsedMessages}")
        // Clock invalidation runs only while at least one parsed message exists.
        if (iamModule.parsedMessages.isEmpty()) {
            stopClockInvalidation()
        } else {
            startClockInvalidation()
        }
        // The old jobs and their scope are cancelled before collectScope is replaced, so
        // collections from the previous message set stop instead of running alongside the new
        // ones.
        jobs.forEach {
            it?.cancel()
        }
        if (::collectScope.isInitialized) {
            collectScope.cancel()
        }
        collectScope = CoroutineScope(Job() + Dispatchers.Default)
        messageFlows = iamModule.parsedMessages.map { (_, message) ->
            createMessageFlow(message)
        }.toList()
        // Every job is launched in the new scope, so the next processMessages call can cancel all
        // of them at once.
        jobs = messageFlows.map { flow ->
             collectScope.launch(Dispatchers.Default) {
                 flow.collectLatest {
                 }
             }
        }
    }


}
