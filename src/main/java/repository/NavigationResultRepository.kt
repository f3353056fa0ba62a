package repository

import java.util.concurrent.ConcurrentHashMap

/**
 * Results handed from one screen to another by key: the main activity publishes what an outside
 * activity answered (the digital sign's), and the screen that waits reads it once and removes it.
 */
class NavigationResultRepository {
    private val results = ConcurrentHashMap<String, Any>()

    fun publish(key: String, result: Any) {
        results[key] = result
    }

    fun get(key: String): Any? = results[key]

    fun remove(key: String) {
        results.remove(key)
    }
}
