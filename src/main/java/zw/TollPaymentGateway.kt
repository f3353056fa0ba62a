/*
 * Pays a plate's selected tolls by handing the request to the toll API service and returning its
 * answer as LiveData.
 */
package zw

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.toll.RequestTollCreateDomain
import cv.TollApiService

/** Pays a plate's selected tolls (the payment confirm screen's payoff). */
class TollPaymentGateway(private val tollApiService: TollApiService) {
    /**
     * Both the service's LiveData and each value it emits are asserted non-null with !!, so a null
     * throws.
     */
    fun createPayoff(request: RequestTollCreateDomain): LiveData<Resource<ResponseConfirmPaymentDomain>> =
        tollApiService.createTollPayOff(request)!!.map { it!! }
}
