package app.snapshot

/** What AttemptTracker stores for one network, to go on from there when the network comes back. */
data class AttemptSnapshot(
    val lastSuccessfulKeepAlive: Int,
    val currentKeepAlive: Int,
    val currentKeepAliveFailureCount: Int,
    val currentNetworkType: Int,
    val currentNetworkName: String,
    val lowerBound: Int,
    val upperBound: Int,
    val currentUpperBound: Int,
    val currentStep: Int,
    val isOptimalKeepAlive: Boolean,
    val probeCount: Int,
    val convergenceTime: Int,
)
