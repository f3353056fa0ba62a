/*
 * Builds a flow that loads the bank list, requests the user's source cards restricted to those
 * banks' codes, then tags each returned card with its matching bank's active flag and badge
 * message before emitting the response. Loading is emitted first; after that only SUCCESS and
 * ERROR results from either repository flow produce output, so their other statuses are dropped.
 * The card request runs nested inside the bank-list collection, once for each successful bank
 * emission.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestRestrictionDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class UseCaseUserSourceCardsList(private val repository: CardToCardRepository) :
    UseCase<Unit, ResponseCardsListC2CDomain>() {

    override suspend fun invoke(parameter: Unit): Flow<Resource<ResponseCardsListC2CDomain>> {
        return flow {
            emit(Resource.loading())
            // Each bank-list emission is handled on its own; a successful one starts a full card
            // request before the next is processed.
            repository.getBanksList(false).collect { getActiveBanks ->

                if (getActiveBanks.status == Resource.Status.SUCCESS) {
                    // Null data emits nothing further; null banks and banks with a null code are
                    // dropped, so an empty code list can still be sent.
                    getActiveBanks.data?.filterNotNull()?.let { bankInfo ->
                        val bankCodes = bankInfo.mapNotNull {
                            it.code
                        }
                        // One "collection" restriction on "bankCodes" carries every code collected
                        // above.
                        val data = RequestSourceCardsListDomainC2C(
                            listOf(
                                RequestRestrictionDomainC2C(
                                    type = "collection",
                                    field = "bankCodes",
                                    values = bankCodes
                                )
                            )
                        )

                        repository.getUserSourceCardList(data).collect { getSourceCards ->
                            if (getSourceCards.status == Resource.Status.ERROR) {
                                // An ERROR with a null error emits nothing, so the flow may end
                                // after loading only.
                                getSourceCards.error?.let {
                                    emit(
                                        Resource.error(
                                            it,
                                            null
                                        )
                                    )
                                }
                            }
                            if (getSourceCards.status == Resource.Status.SUCCESS) {
                                getSourceCards.data?.let {
                                    // Cards are changed in place and the same response object is
                                    // emitted; a null card list still emits success.
                                    it.responseCardC2CS?.forEach { cardItem ->

                                        // a bank matches when one of its prefixes equals the card's prefix
                                        val bankItem =
                                            bankInfo.firstOrNull { itemResponseAvailableBanksDomainC2C ->
                                                itemResponseAvailableBanksDomainC2C.cardPrefixes?.firstOrNull { prefixItem ->
                                                    prefixItem == cardItem?.prefix
                                                } != null
                                            }

                                        // The first bank in list order that matches wins, and a
                                        // card with a null prefix never matches. Without a match
                                        // the card keeps its fields, and a null active value
                                        // counts as active.
                                        bankItem?.let {
                                            cardItem?.activeBank = it.active ?: true
                                            cardItem?.bankBadgeMessage = it.responseBadgeDomainC2C?.message
                                        }
                                    }
                                    emit(
                                        Resource.success(it)
                                    )
                                }
                            }
                        }
                    }
                }

                if (getActiveBanks.status == Resource.Status.ERROR) {
                    // A bank-list ERROR with a null error is silently skipped.
                    getActiveBanks.error?.let {
                        emit(Resource.error(it, null))
                    }
                }
            }
        }
    }
}
