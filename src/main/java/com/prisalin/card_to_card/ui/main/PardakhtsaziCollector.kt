/*
 * Handles the card-config response for a card profile and, on success, opens the Pardakhtsazi step
 * for it. Unauthorized results get a lambda that reruns this navigation for the same profile and
 * source flag.
 */
package com.prisalin.card_to_card.ui.main

import cardtocard.MainCardToCardDirections
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelPardakhtsazi
import kotlinx.coroutines.flow.FlowCollector

class PardakhtsaziCollector(
    private val card: ViewModelMainCardToCard,
    private val profile: NavModelCardProfile,
    private val sourceCard: Boolean,
) : FlowCollector<Resource<ResponseC2CCardConfigDomain?>> {
    override suspend fun emit(value: Resource<ResponseC2CCardConfigDomain?>) {
        val pair = toPair(value)
        card.checkForUnauthorized(pair, ApplyCardProfileLambda(card, profile, sourceCard))
        card.postError(value)
        // Every emission, failed ones included, is stored before the status check.
        card.cardConfigFlow.value = value
        if (value.status != Resource.Status.SUCCESS) return
        val response = value.data ?: return
        // This is set to false only for a successful response with data, right before navigating.
        card.canNavigateFlow.value = false

        // Skip is offered only when the registration mode is OPTIONAL, and the response's
        // description becomes its message.
        card.navigateDirections(MainCardToCardDirections.actionToPardakhtsazi(
            cardProfile = profile,
            pardakhtsazi = NavModelPardakhtsazi(
                pendingId = null,
                showSkip = profile.cardExternalRegistrationMode == NavModelRegistionMode.OPTIONAL,
                skipMessage = response.externalRegisterDescription
            ),
            sourceCard = sourceCard
        ))
    }
}
