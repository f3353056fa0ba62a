package zw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import cv.TollApiService
import kotlinx.coroutines.flow.Flow

/** Turns a plate's toll auto-pay off: deletes its schedule by the schedule's id. */
class TollSettingsRepository(private val tollApiService: TollApiService) {
    fun deleteSchedule(id: String): Flow<Resource<ResponseAddTollScheduleDomain>> = tollApiService.deleteSchedule(id)
}
