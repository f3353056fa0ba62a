/*
 * Puts the profile in the SDK cache, where payment results read its payload.
 */
package profile

import domain.UserProfile
import sdkcache.SdkCache

class SaveUserProfile(private val cache: SdkCache) {
    fun execute(profile: UserProfile) {
        cache.userProfile = profile
    }
}
