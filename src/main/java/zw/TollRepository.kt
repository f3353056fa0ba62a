/*
 * Removes a toll plate by passing its number to the toll API service and returning that service's
 * Flow unchanged.
 */
package zw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.ResponseTollRemovePlateDomain
import cv.TollApiService
import kotlinx.coroutines.flow.Flow

/** Removes one of the user's toll plates. */
class TollRepository(private val tollApiService: TollApiService) {
    fun removePlate(plateNo: String): Flow<Resource<ResponseTollRemovePlateDomain>> = tollApiService.removePlate(plateNo)
}
