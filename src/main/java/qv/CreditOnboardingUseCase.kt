package qv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import cv.CreditApi
import kotlinx.coroutines.flow.Flow

/** Asks the credit's fund provider to verify the bank account again. */
class CreditOnboardingUseCase(private val creditApi: CreditApi) {
    suspend operator fun invoke(request: RequestVerifyBankAccountDomain): Flow<Resource<Unit>> =
        creditApi.verifyBankAccount(request)
}
