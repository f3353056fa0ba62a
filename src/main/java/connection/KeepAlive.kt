package connection

/** A keep-alive interval (value) tried on one network (its type and name). */
data class KeepAlive(
    val networkType: Int,
    val networkName: String,
    val value: Int,
)
