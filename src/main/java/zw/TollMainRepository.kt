package zw

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import cv.TollApiService

/** The toll landing's config (plate letters, vehicle types, landing texts), which the main toll screen loads first. */
class TollMainRepository(private val tollApiService: TollApiService) {
    /** Loading, then the config or its error; the service's answer never holds a null. */
    fun loadConfig(request: Unit): LiveData<Resource<ResponseTollConfigDomain>> =
        tollApiService.getTollConfigs()!!.map { it!! }
}
