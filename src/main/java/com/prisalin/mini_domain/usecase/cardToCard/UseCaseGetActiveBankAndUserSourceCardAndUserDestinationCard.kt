/*
 * Builds one stream that holds the user's source and destination card lists, by combining the
 * flows from two injected use cases. Nothing is emitted until both flows have given a value. After
 * that, each new value from either flow yields a fresh ResponseUserCardsDomain.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import base.SuspendUseCase
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseUserCardsDomain
import usecases.UseCaseUserDestinationCardsList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard(
    private val useCaseUserSourceCardsList: UseCaseUserSourceCardsList,
    private val useCaseUserDestinationCardsList: UseCaseUserDestinationCardsList
) : SuspendUseCase<Unit, Flow<ResponseUserCardsDomain>>() {
    override suspend operator fun invoke(param: Unit): Flow<ResponseUserCardsDomain> {

        val sourceCardList = useCaseUserSourceCardsList(param)


        // The destination lookup always uses a default request body.
        val destinationCardList = useCaseUserDestinationCardsList(RequestSourceCardsListDomainC2C())

        return sourceCardList.combine(destinationCardList) { a, b ->
            ResponseUserCardsDomain(
                source = a,
                destiniation = b
            )
        }


    }


}
