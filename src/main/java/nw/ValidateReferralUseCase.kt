package nw

import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.mini_domain.model.referral.ResponseReferralValidationDomain
import cv.RepositoryReferral
import usecase.UseCase

/** Checks a referral code with the server before the login sends it. */
class ValidateReferralUseCase(private val repository: RepositoryReferral) :
    UseCase<RequestReferralValidationDomain, ResponseReferralValidationDomain>() {
    override suspend fun invoke(param: RequestReferralValidationDomain) = repository.validateReferralCode(param)
}
