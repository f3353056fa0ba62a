/*
 * Provides one shared main-thread coroutine scope for in-app messaging and a clock flow whose
 * value is refreshed with the current time about once per second while a ticker job runs. Start
 * and stop are synchronized and start always cancels the previous job first, so at most one ticker
 * is active. Small helpers wrap an Activity, Fragment or String in a ScreenUnion and read the
 * in-app messaging flag.
 */
package sdk.main.core

import android.app.Activity
import androidx.fragment.app.Fragment
import history.currentTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun Activity.asScreenUnion() = ScreenUnion(this)

fun Fragment.asScreenUnion() = ScreenUnion(this)

fun String.asScreenUnion() = ScreenUnion(this)

/**
 * Seeded with the time at load, so collectors get a value before the first tick.
 */
private val clockFlow = MutableStateFlow(currentTime())

@Volatile
private var clockJob: Job? = null

private var clockTick = 0

fun getClockTick() = clockTick

fun setClockTick(tick: Int) {
    clockTick = tick
}

/**
 * Reads as true when there is no SdkContext instance or config.
 */
val isIamEnabled get() = SdkContext.getInstance()?.getConfig()?.iamEnabled ?: true

/**
 * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
 */
val iamScope : CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

val getClockFlow get() = clockFlow

private fun resetClockFlow() {
    clockFlow.value = currentTime()
}

@Synchronized
fun startClockInvalidation()  {
    // Cancelling first means repeated starts restart the ticker rather than stacking loops.
    stopClockInvalidation()
    clockJob = iamScope.launch(Dispatchers.Main) {
        // Refresh the clock value once per second while the scope is active
        while (isActive) {
            delay(1000)
            if (isActive) resetClockFlow()
        }
    }
}

@Synchronized
fun stopClockInvalidation() {
	clockJob?.cancel()
	clockJob = null
}
