package lu

import java.util.concurrent.Executors

/** Runs the Insider SDK's calls one after another, off the caller's thread. */
object InsiderExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(block: () -> Unit) {
        executor.execute(block)
    }
}
