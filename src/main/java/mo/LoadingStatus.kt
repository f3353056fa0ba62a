package mo

/** The home scanner's loading indicator: hidden, shown, or shown over a disabled scanner. */
object LoadingStatus {
    const val HIDDEN = 0
    const val VISIBLE = 1
    const val DISABLED = 2
}
