package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.taxiPayment.RequestCreateTaxiPaymentPayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.RequestTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentCreatePayoffDomain
import cv.TaxiPaymentRepository

/** A taxi's config, driver and car by the terminal its QR code or plate names. */
class TaxiPaymentConfigAndDriverInfoUseCase(private val repository: TaxiPaymentRepository) {
    fun execute(param: RequestTaxiPaymentConfigAndDriverInfoDomain): LiveData<Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>> =
        repository.getTaxiPaymentConfigAndDriverInfo(param)
}

/** A fare's payoff: the payment ticket for its amount. */
class TaxiPaymentConfirmUseCase(private val repository: TaxiPaymentRepository) {
    operator fun invoke(param: RequestCreateTaxiPaymentPayoffDomain): LiveData<Resource<ResponseTaxiPaymentCreatePayoffDomain?>> =
        repository.createTaxiPaymentPayoff(param).map { it }
}
