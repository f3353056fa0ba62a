package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.paymentDetail.PaymentDetailDomain
import kotlinx.coroutines.flow.Flow

/** A payment's detail, and a draft's, as the payment detail screen shows them. */
interface PaymentDetailService {
    suspend fun getPaymentDetail(id: String): Flow<Resource<PaymentDetailDomain>>

    suspend fun getDraftPaymentDetail(id: String): Flow<Resource<PaymentDetailDomain>>
}
