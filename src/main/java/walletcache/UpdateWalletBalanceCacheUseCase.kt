/*
 * Overwrites the SDK cache's wallet balance with the given value.
 */
package walletcache

import sdkcache.SdkCache

class UpdateWalletBalanceCacheUseCase(private val cache: SdkCache) {
    fun execute(balance: Long) {
        cache.walletBalance = balance
    }
}
