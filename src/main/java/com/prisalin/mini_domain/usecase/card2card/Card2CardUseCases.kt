package com.prisalin.mini_domain.usecase.card2card

import app.domain.repository.card2card.Card2CardRepository
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.RequestBodyCardProfileDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.RequestSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardProfileDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDeleteCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.ResponseSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseTargetCardsListDomain
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

// The card-to-card screens' use cases (com.prisalin.card2card), one a repository call, under the
// names moduleFeatureCard2Card and the view models give them.

/** The user's own cards, the transfer's source. */
class SourceCardsUseCase(private val repository: Card2CardRepository) :
    UseCase<RequestSourceCardsListDomain, ResponseSourceCardsListDomain>() {
    override suspend fun invoke(param: RequestSourceCardsListDomain): Flow<Resource<ResponseSourceCardsListDomain>> =
        repository.getSourceCardsList(param)
}

/** The cards transferred to before, the transfer's destination. */
class GetTargetCardsUseCase(private val repository: Card2CardRepository) :
    UseCase<Unit, ResponseTargetCardsListDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseTargetCardsListDomain>> = repository.getTargetCardsList()
}

/** A card's name or pin changed. */
class UpdateCardToCardUseCase(private val repository: Card2CardRepository) :
    UseCase<RequestCardToCardUpdateCardDomain, ResponseCardToCardUpdateCardDomain>() {
    override suspend fun invoke(param: RequestCardToCardUpdateCardDomain): Flow<Resource<ResponseCardToCardUpdateCardDomain>> =
        repository.updateCard(param)
}

/** A card removed by its index. */
class DeleteCardUseCase(private val repository: Card2CardRepository) : UseCase<String, ResponseCardToCardDeleteCardDomain>() {
    override suspend fun invoke(param: String): Flow<Resource<ResponseCardToCardDeleteCardDomain>> = repository.deleteCard(param)
}

/** A card number's holder and bank, the number encrypted under the bank's profile certificate. */
class CardProfileUseCase(private val repository: Card2CardRepository) :
    UseCase<RequestBodyCardProfileDomain, ResponseCardProfileDomain>() {
    override suspend fun invoke(param: RequestBodyCardProfileDomain): Flow<Resource<ResponseCardProfileDomain>> =
        repository.getCardProfile(param)
}

/** A bank's certificate by its name. */
class UseCaseCardToCardGetBankCert(private val repository: Card2CardRepository) : UseCase<String, String>() {
    override suspend fun invoke(param: String): Flow<Resource<String>> = repository.getBankCertFile(param)
}

/** The source card's check for an amount: which confirmation the transfer needs (none, verification, national code). */
class UseCaseCardToCardOtp(private val repository: Card2CardRepository) :
    UseCase<RequestCheckSourceDomain, ResponseCheckSourceDomain>() {
    override suspend fun invoke(param: RequestCheckSourceDomain): Flow<Resource<ResponseCheckSourceDomain>> =
        repository.checkSource(param)
}

/** The two cards and the amount verified with the bank. */
class UseCaseCardToCardLimits(private val repository: Card2CardRepository) :
    UseCase<RequestCardToCardVerifyDomain, ResponseCardToCardVerifyDomain>() {
    override suspend fun invoke(param: RequestCardToCardVerifyDomain): Flow<Resource<ResponseCardToCardVerifyDomain>> =
        repository.verifyCard(param)
}
