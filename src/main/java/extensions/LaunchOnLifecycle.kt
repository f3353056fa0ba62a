package extensions

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import scope.launchInViewLifecycle

/** Runs the block while the fragment's view lives. */
fun Fragment.launchOnLifecycle(block: suspend CoroutineScope.() -> Unit): Job = launchInViewLifecycle(block)
