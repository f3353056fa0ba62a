/*
 * Runs the by-index navigation as a chain of nested flow collections. It finds the user's card
 * whose cardIndex matches the requested profile, looks up that card's prefix among active banks,
 * and then requests the card profile with the bank's profileCert. Each profile result is handed to
 * NavigateByIndexCollector. Each stage continues only on SUCCESS with non-null data, and invoke
 * returns only after all nested flows complete.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import kotlinx.coroutines.flow.collect

internal class NavigateToDestinationCardByIndex(
    private val profile: NavModelCardProfile?,
    private val showPan: Boolean,
    private val viewModel: ViewModelMainCardToCard
) {
    suspend operator fun invoke() {
        // With a null profile or with showPan false, invoke does nothing.
        if (profile != null && showPan) {
            viewModel.userCardsFlow.value.data?.let { cardsList ->
                // Null when the list holds no card with the requested index
                val cardItem =
                    cardsList.responseCardC2CS?.firstOrNull { it?.cardIndex == profile.cardIndex }
                // A null or empty prefix, such as "", ends the chain with no lookup and no error
                // posted.
                cardItem?.prefix?.takeUnless { it.isNullOrEmpty() }?.let {
                    // The activeBanksFlow data only gates the lookup and is not read; the lookup
                    // results are stored in activeBankFlow instead.
                    viewModel.activeBanksFlow.value.data?.let {
                        viewModel.findInActiveBanksUseCase(
                            UseCaseCardFindInActiveBanks.Params(
                                isOneTap = true,
                                cardPrefix = cardItem?.prefix
                            )
                        ).collect {
                            // Every bank result, not only failures, is passed to postError before
                            // it is stored.
                            viewModel.postError(it)
                            viewModel.activeBankFlow.value = it
                            if (it.status == Resource.Status.SUCCESS) {
                                it.data?.let {
                                    // Here the card is identified by its cardIndex with the INDEX
                                    // type. The card list is read from userCardsState, although
                                    // the card itself was found in userCardsFlow.
                                    viewModel.findCardProfileUseCase(
                                        UseCaseFindCardProfile.FindCardProfileParam(
                                            cards = viewModel.userCardsState.value.data?.responseCardC2CS,
                                            requestBody = RequestBodyCardProfileDomainC2C(
                                                profileCert = it.profileCert,
                                                cardId = cardItem?.cardIndex,
                                                panTypeEnum = PanDtoDomain.PanTypeEnum.INDEX
                                            )
                                        )
                                    ).collect(
                                        NavigateByIndexCollector(viewModel, profile, showPan, cardItem, it)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
