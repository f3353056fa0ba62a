/*
 * Drives the card-to-card confirmation sheet: it holds the toggle state of the sheet's buttons,
 * optionally registers the destination card, and then navigates to the next confirmation step with
 * the chosen options. expandDetails, toggleDetails and repeatTransaction change uiState.
 * navigateToBottomSheetEnterPasswordAndSaveCard reads that state to decide whether to register
 * first. Each registration result is published through resultState, and navigation happens only
 * after a successful result that carries data.
 */
package com.prisalin.card_to_card.ui.confirmation

import androidx.lifecycle.viewModelScope
import cardtocardconfirmation.CardButtonState
import com.prisalin.card_to_card.ui.confirmation.BottomSheetConfirmationCardToCardArgs
import cardtocardconfirmation.ConfirmationNavigation
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.model.toPair
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecases.RegisterCardUseCase

class ViewModelConfirmationCardToCard(
    private val navArgs: BottomSheetConfirmationCardToCardArgs,
    private val registerCardUseCase: RegisterCardUseCase
) : ViewModelBase() {

    /**
     * Shared by all the toggle methods and read at navigation time, so the navigation payload
     * reflects whatever the toggles hold when the user confirms.
     */
    private val uiState = MutableStateFlow(CardButtonState())
    /**
     * Starts as SUCCESS with null data and null error, before any registration runs.
     */
    private val resultState = MutableStateFlow(Resource<ResponseRegisterCardDomain>(Resource.Status.SUCCESS, null, null))
    private val navArgsState = MutableStateFlow(navArgs)

    fun navigateWithPassword(password: String) {
        val cardToCardInfo = navArgs.cardToCardInfo
        val cardToSave = uiState.value.isExpanded
        // An empty password becomes a null description, so "" is sent as null, while "1234" is
        // sent as is.
        val navToConfirmationC2C = cardToCardInfo.copy(
            description = password.ifEmpty { null },
            repeatTnx = uiState.value.repeatSelected,
            saveCard = uiState.value.isSaveCard
        )

        navigateDirections(
            ConfirmationNavigation.toDirections(
                cardToCardInfo = navToConfirmationC2C,
                cardNumber = navArgs.cardNumber,
                destinationProfile = navArgs.cardProfile
            )
        )
    }

    /**
     * When saving is off, this skips registration and navigates at once. Otherwise navigation
     * waits for a successful registration result with non-null data.
     */
    fun navigateToBottomSheetEnterPasswordAndSaveCard(password: String): Job = viewModelScope.launch {
        if (uiState.value.isSaveCard.not()) {
            navigateWithPassword(password)
            return@launch
        }

        // cardProfile may be null. In that case owner, prefix and postfix are null and pan falls
        // back to an empty string.
        val registerRequest = with(navArgs.cardProfile) {
            RequestRegisterCardDomain(
                cardOwner = this?.cardHolder,
                targetSide = true,
                prefix = this?.prefix,
                postfix = this?.postfix,
                pan = this?.cardNumberC2C?.pan.orEmpty()
            )
        }

        registerCardUseCase(registerRequest).collect { result ->
            checkForUnauthorized(result.toPair()) {
                // The retry lambda re-runs this whole method with the same password, which
                // launches a new coroutine.
                navigateToBottomSheetEnterPasswordAndSaveCard(password)
            }
            postError(result)
            resultState.value = Resource(result.status, result.data, result.error)

            // Loading or error results are stored but never navigate.
            if (result.status == Resource.Status.SUCCESS &&
                result.data != null) {
                this@ViewModelConfirmationCardToCard.navigateWithPassword(password)
            }
        }
    }

    /**
     * Expanding the details forces saving on. Collapsing leaves isSaveCard true, because nothing
     * here resets it.
     */
    fun expandDetails() {
        uiState.value = uiState.value.copy(
            isExpanded = !uiState.value.isExpanded,
        )
        if (uiState.value.isExpanded) {
            uiState.value = uiState.value.copy(
                isSaveCard = true
            )
        }
    }

    fun repeatTransaction() {
        uiState.value = uiState.value.copy(repeatSelected = !uiState.value.repeatSelected)
    }

    /**
     * Since expanding sets isSaveCard to true and this returns early while expanded, saving cannot
     * be switched off until the details are collapsed.
     */
    fun toggleDetails() {
        if (uiState.value.isExpanded) return //block click when expand
        uiState.value = uiState.value.copy(
            isSaveCard = !uiState.value.isSaveCard,
        )
    }

    val resultFlow: StateFlow<Resource<ResponseRegisterCardDomain>>
        get() = resultState

    val navArgsFlow: StateFlow<BottomSheetConfirmationCardToCardArgs>
        get() = navArgsState

    val uiStateFlow: StateFlow<CardButtonState>
        get() = uiState
}
