/*
 * Handles active-bank results for one card and chains the card-profile lookup by PAN. Every result
 * is passed to postError and stored in activeBankFlow. A successful result with non-null data
 * starts findCardProfileUseCase, whose results go to NavigateByIndexAndPanCollector with the same
 * card and this bank data.
 */
package com.prisalin.card_to_card.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateByIndexAndPanFlowCollector(
    private val viewModel: ViewModelMainCardToCard,
    private val cardItem: ResponseCardItemsC2CDomain
) : FlowCollector<Resource<ResponseActiveBanksC2CDomain?>> {
    override suspend fun emit(value: Resource<ResponseActiveBanksC2CDomain?>) {
        viewModel.postError(value)
        viewModel.activeBankFlow.value = value
        if (value.status == Resource.Status.SUCCESS) {
            value.data?.let {
                // emit does not return until the profile flow has finished, because it is
                // collected inside this call.
                viewModel.findCardProfileUseCase(
                    UseCaseFindCardProfile.FindCardProfileParam(
                        cards = viewModel.userCardsState.value.data?.responseCardC2CS,
                        requestBody = RequestBodyCardProfileDomainC2C(
                            profileCert = it.profileCert,
                            cardId = cardItem.pan,
                            panTypeEnum = PanDtoDomain.PanTypeEnum.ENCRYPTED
                        )
                    )
                )
                    .collect(NavigateByIndexAndPanCollector(viewModel, cardItem, it))
            }
        }
    }
}
