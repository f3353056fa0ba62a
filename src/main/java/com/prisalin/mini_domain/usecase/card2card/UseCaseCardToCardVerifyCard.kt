/*
 * Passes a card-to-card verify request to the repository and returns the repository's LiveData
 * stream of Resource results. That stream goes through an identity mapper, so each status, data
 * value and error reaches observers unchanged.
 */
package com.prisalin.mini_domain.usecase.card2card

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.core.domain.repository.CardToCardRepository
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain

class UseCaseCardToCardVerifyCard(private val repository: CardToCardRepository) :
    UseCaseLiveData<RequestCardToCardVerifyDomain, ResponseCardToCardVerifyDomain>() {
    override suspend fun invoke(request: RequestCardToCardVerifyDomain): LiveData<Resource<ResponseCardToCardVerifyDomain>> {
        // map yields a new LiveData that only forwards values while it has an active observer.
        return repository.invoke(request).map(ResourceIdentityMapper::apply)
    }

    /**
     * Returns its input as is, keeping the Resource type identical on both sides of map.
     */
    private object ResourceIdentityMapper :
        Function<Resource<ResponseCardToCardVerifyDomain>, Resource<ResponseCardToCardVerifyDomain>> {
        override fun apply(input: Resource<ResponseCardToCardVerifyDomain>): Resource<ResponseCardToCardVerifyDomain> = input
    }
}
