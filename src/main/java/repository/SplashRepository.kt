/*
 * Declares the force-update lookup: a suspend call that returns a Flow of Resource.
 */
package repository

import com.prisalin.domain.entities.base.Resource
import entity.ForceUpdateResponse
import kotlinx.coroutines.flow.Flow

interface SplashRepository {
    suspend fun getForceUpdateState(): Flow<Resource<ForceUpdateResponse>>
}
