package listeners

/** Told when a sheet or dialog that a screen opened is dismissed. */
interface DismissListener {
    fun notifyDismissed()
}
