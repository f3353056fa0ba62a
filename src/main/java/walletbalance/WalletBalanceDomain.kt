package walletbalance

/** The user's wallet balance, in rials. */
data class WalletBalanceDomain(val balance: Long)
