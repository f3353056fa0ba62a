package connection

/** Chooses the keep-alive interval to try next and learns from each try's outcome. */
interface KeepAliveController {
    fun getKeepAlive(): KeepAlive
    fun getKeepAliveValue(): Int
    fun onUpdate()
    fun onKeepAliveSuccess(keepAlive: KeepAlive)
    fun onKeepAliveFailure(keepAlive: KeepAlive)
}
