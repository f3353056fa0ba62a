/*
 * Sends a card-to-card payment after fetching the user profile, copying the profile's user id into
 * the request before the repository call. When the profile result carries no user id, it emits one
 * Resource with the profile result's status and error and no data.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CDomain
import cv.CardToCardRepository
import dx.UseCaseFetchUserProfileInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class PaymentUseCase(
    private val repository: CardToCardRepository,
    private val useCaseFetchUserProfileInfo: UseCaseFetchUserProfileInfo
) : UseCase<RequestBodyPaymentC2CDomain, ResponsePaymentC2CDomain?>() {


    override suspend fun invoke(requestBody: RequestBodyPaymentC2CDomain): Flow<Resource<ResponsePaymentC2CDomain?>> {
        // With flatMapLatest, a later profile emission cancels the payment flow started for the
        // earlier one.
        return useCaseFetchUserProfileInfo(Unit).flatMapLatest {
            it.data?.userDetail?.userId?.let { userId ->
                repository.paymentCard2CardAction(
                    requestBody.copy(
                        userId = userId
                    )
                )
            } ?: flow { emit(Resource<ResponsePaymentC2CDomain?>(it.status, null, it.error)) }
        }
    }
}
