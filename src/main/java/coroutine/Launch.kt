package coroutine

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Runs the block while the fragment's view lives. */
fun Fragment.launch(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle(this, block)
