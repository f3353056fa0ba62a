package qv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.bankAccountVerification.ResponseBankAccountVerificationStateDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** The bank account verification state of a credit: the pair is its fund provider code and credit id. */
class CreditDocsUseCase(private val creditApi: CreditApi) {
    suspend operator fun invoke(params: Pair<Int, String>): Flow<Resource<ResponseBankAccountVerificationStateDomain>> =
        creditApi.getBankAccountVerificationState(params)
}
