/*
 * Pairs the repository's repeatable transactions with their configuration in a single flow. Both
 * flows are fetched up front and combined. Output starts once each flow has emitted, and every
 * later emission carries the latest value of both.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import base.SuspendUseCase
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionAndConfigDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class UseCaseGetRepeatTransAndConfig(private val repository: CardToCardRepository) :
    SuspendUseCase<Unit, Flow<ResponseRepeatTransActionAndConfigDomain>>() {
    override suspend fun invoke(param: Unit): Flow<ResponseRepeatTransActionAndConfigDomain> {

        val useCaseGetRepeatTrans = repository.getRepeatTransAction()
        val useCaseActionConfig = repository.getRepeatTransActionConfig()

        return combine(
            useCaseGetRepeatTrans, useCaseActionConfig
        ) { a, b ->
            ResponseRepeatTransActionAndConfigDomain(
                config = b,
                transactions = a
            )
        }

    }
}
