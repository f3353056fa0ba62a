package sv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.creditDigitalSign.ResponseCreditDigitalSignStateDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The digital sign step's state of a credit: the pair is its fund provider code and credit id. */
class CreditInstalmentUseCase(private val creditApi: CreditApi) {
    suspend operator fun invoke(params: Pair<Int, String>): Flow<Resource<ResponseCreditDigitalSignStateDomain>> =
        creditApi.getCreditDigitalSignState(params)
}
