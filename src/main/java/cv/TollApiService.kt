/*
 * Toll operations come in three return styles. getPlates, getTollDebt, getSchedules and
 * getWalletBalance suspend and return one Resource. addPlate, removePlate, addSchedule and
 * deleteSchedule return a Flow. createTollPayOff and getTollConfigs return LiveData. The payment
 * answer is ResponseConfirmPaymentDomain, the type that DigitalSignRepository.initPayment and the
 * traffic-fine payments also use.
 */
package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toll.RequestAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.RequestGetTollsDomain
import com.prisalin.mini_domain.model.toll.RequestTollCreateDomain
import com.prisalin.mini_domain.model.toll.ResponseAddTollScheduleDomain
import com.prisalin.mini_domain.model.toll.ResponseGetSchedulesDomain
import com.prisalin.mini_domain.model.toll.ResponseGetTollsDomain
import com.prisalin.mini_domain.model.toll.ResponsePlateItemDomain
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseTollRemovePlateDomain
import com.prisalin.mini_domain.model.toll.ResponseWalletBalanceDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseAddPlateTrafficInfringementDomain
import kotlinx.coroutines.flow.Flow

/** Tolls: the config, the user's plates, each plate's unpaid tolls, their payment and auto-pay schedules. */
interface TollApiService {
    suspend fun getPlates(): Resource<List<ResponsePlateItemDomain>>
    /**
     * Both the LiveData and its Resource are nullable, so observers must check for null twice.
     * getTollConfigs below has the same shape.
     */
    fun createTollPayOff(param: RequestTollCreateDomain): LiveData<Resource<ResponseConfirmPaymentDomain>?>?
    suspend fun getTollDebt(domain: RequestGetTollsDomain): Resource<ResponseGetTollsDomain>
    /**
     * Only plateNo is required; the other three parts are nullable. The answer reuses the
     * traffic-fine add-plate type.
     */
    fun addPlate(plateNo: String, platePart2: String?, platePart3: String?, vehicleCode: String?): Flow<Resource<ResponseAddPlateTrafficInfringementDomain>>
    fun removePlate(plateNo: String): Flow<Resource<ResponseTollRemovePlateDomain>>
    suspend fun getSchedules(): Resource<List<ResponseGetSchedulesDomain>>
    suspend fun getWalletBalance(): Resource<ResponseWalletBalanceDomain>
    fun addSchedule(param: RequestAddTollScheduleDomain): Flow<Resource<ResponseAddTollScheduleDomain>>
    /**
     * The schedule to delete is identified by a plain String, and the answer has the same type as
     * addSchedule's.
     */
    fun deleteSchedule(param: String): Flow<Resource<ResponseAddTollScheduleDomain>>
    fun getTollConfigs(): LiveData<Resource<ResponseTollConfigDomain>?>?
}
