package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.referral.ResponseGetReferralCodeDomain
import cv.RepositoryReferral
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The user's own referral code, with the texts and image the referral page shows. */
class ReferralCodeUseCase(private val repository: RepositoryReferral) :
    UseCase<Unit, ResponseGetReferralCodeDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseGetReferralCodeDomain>> =
        repository.getReferralCode().map { Resource(it.status, it.data, it.error) }

    suspend fun getReferralCode(param: Unit) = invoke(param)
}
