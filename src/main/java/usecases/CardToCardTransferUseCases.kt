/*
 * Three thin card-to-card use cases, each handing its request to the same repository and returning
 * that flow unchanged. Each result type is declared nullable, so a resource's data may be null and
 * callers must check it.
 */
package usecases

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardAmountConfigDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCheckSourceDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The card-to-card amount screen's calls: the source card and amount checked against its bank. */
class UseCaseCheckSource(private val repository: CardToCardRepository) : UseCase<RequestCheckSourceDomain, ResponseCheckSourceDomain?>() {
    /**
     * Overrides invoke; the base execute reaches this through its default hand-off, so either
     * entry works.
     */
    override suspend fun invoke(param: RequestCheckSourceDomain): Flow<Resource<ResponseCheckSourceDomain?>> = repository.checkSource(param)
}

/** Both cards verified under the bank's certificate. */
class UseCaseCardToCardVerifyCard(private val repository: CardToCardRepository) : UseCase<RequestCard2CardVerifyDomain, ResponseCardToCardVerifyDomain?>() {
    /**
     * Passes the verify request on unchanged; no mapping of the response happens here.
     */
    override suspend fun invoke(param: RequestCard2CardVerifyDomain): Flow<Resource<ResponseCardToCardVerifyDomain?>> = repository.verifyCard(param)
}

/** The amount's bounds for the two cards' banks. */
class UseCaseGetPaymentConfig(private val repository: CardToCardRepository) : UseCase<RequestCardToCardPaymentConfigDomain, ResponseCardToCardAmountConfigDomain?>() {
    /**
     * Returns the repository's flow directly; unlike the list use cases, it rebuilds no Resource.
     */
    override suspend fun invoke(param: RequestCardToCardPaymentConfigDomain): Flow<Resource<ResponseCardToCardAmountConfigDomain?>> =
        repository.getPaymentConfig(param)
}
