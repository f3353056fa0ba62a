package cs

/** Back on a root screen: the first press warns, a second one within two seconds exits. */
class BackPressExitHandler(private val exit: () -> Unit, private val warn: () -> Unit) {

    private var lastPress = 0L

    fun handleBackPress() {
        val now = System.currentTimeMillis()
        if (now - lastPress < 2000) exit() else {
            lastPress = now
            warn()
        }
    }
}
