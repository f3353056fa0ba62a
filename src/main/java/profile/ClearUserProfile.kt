/*
 * Drops the cached profile, so payment results then carry an empty payload.
 */
package profile

import sdkcache.SdkCache

class ClearUserProfile(private val cache: SdkCache) {
    fun execute(param: Unit) {
        cache.userProfile = null
    }
}
