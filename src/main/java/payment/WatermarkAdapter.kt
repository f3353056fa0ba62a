package payment

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import cv.DigitalSignRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/**
 * The digital sign registration's fee (the name its view model,
 * ViewModelOnBoardingDigitalSign, imports): a payment of the amount opened for the device, answered with
 * the ticket the payment SDK pays.
 */
class WatermarkAdapter(
    private val repository: DigitalSignRepository
) : UseCase<WatermarkAdapter.Params, ResponseConfirmPaymentDomain>() {

    data class Params(val deviceId: String, val amount: Long)

    override suspend fun invoke(param: Params): Flow<Resource<ResponseConfirmPaymentDomain>> =
        repository.initPayment(param.deviceId, param.amount)
}
