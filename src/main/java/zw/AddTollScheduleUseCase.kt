package zw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import cv.TollApiService
import kotlinx.coroutines.flow.Flow

/** Turns a plate's toll auto-pay on (a payment schedule for the plate), under both names its callers use. */
class AddTollScheduleUseCase(private val tollApiService: TollApiService) {
    fun execute(request: RequestAddTollScheduleDomain): Flow<Resource<ResponseAddTollScheduleDomain>> =
        tollApiService.addSchedule(request)

    fun addTollSchedule(request: RequestAddTollScheduleDomain) = execute(request)
}
