/*
 * A use case that asks the card-to-card repository for a dynamic PIN.
 */
package otp

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseC2CDynamicPinDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The card-to-card credential sheet's dynamic PIN (one-time code) request. */
class SendOtpUseCase(private val repository: CardToCardRepository) : UseCase<RequestC2CDynamicPinDomain, ResponseC2CDynamicPinDomain?>() {
    /**
     * Returns the repository's Flow of Resource unchanged, and the response inside it may be null.
     */
    override suspend fun invoke(param: RequestC2CDynamicPinDomain): Flow<Resource<ResponseC2CDynamicPinDomain?>> = repository.sendOtp(param)
}
