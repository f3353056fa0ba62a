package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.taxiPayment.RequestCreateTaxiPaymentPayoffDomain
import com.prisalin.mini_domain.model.taxiPayment.RequestTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentConfigAndDriverInfoDomain
import com.prisalin.mini_domain.model.taxiPayment.ResponseTaxiPaymentCreatePayoffDomain

/** Taxi payment: a taxi's config and driver by its terminal, and a fare's payoff (a payment ticket). */
interface TaxiPaymentRepository {
    fun createTaxiPaymentPayoff(param: RequestCreateTaxiPaymentPayoffDomain): LiveData<Resource<ResponseTaxiPaymentCreatePayoffDomain>>

    fun getTaxiPaymentConfigAndDriverInfo(param: RequestTaxiPaymentConfigAndDriverInfoDomain): LiveData<Resource<ResponseTaxiPaymentConfigAndDriverInfoDomain>>
}
