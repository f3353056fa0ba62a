/*
 * Edits a saved card-to-card entry and opens a redirect screen. saveCard builds an update request
 * and collects the use case's flow. Each emission passes through the base class's unauthorized and
 * error handling, then is published on result for the UI.
 */
package com.prisalin.card_to_card.ui.editNameCard

import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseUpdateCardC2CDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelPardakhtsazi
import usecases.EditCardUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.editNameCard.BottomSheetEditNameCardDirections

class ViewModelEditNameCard(
    private val editCard: EditCardUseCase,
    ) :
    ViewModelBase() {

    /**
     * Starts as a success holding null, so observers see an empty success before any save runs;
     * each later emission replaces it.
     */
    private val mutableResult = MutableStateFlow(Resource.success<ResponseUpdateCardC2CDomain?>(null))
    val result: StateFlow<Resource<ResponseUpdateCardC2CDomain?>> = mutableResult

    fun navigateToRedirect(redirectUrl:String,profile: NavModelCardProfile?,title: String?) {

        // A null title becomes an empty string; both boolean literals pass through unchanged.
        navigateDirections(
            BottomSheetEditNameCardDirections.actionToRedirect(
                profile,
                NavModelPardakhtsazi(
                    redirectUrl,
                    false,
                    title?: ""
                ),
                true
            )
        )
    }

    /**
     * Returns the launched Job so a caller can cancel the request.
     */
    fun saveCard(
        name: String,
        cardNumber: String?,
        isPrimary: Boolean,
        iban: String?,
        bankName: String?,
        cardId: Int
    ): Job =
        viewModelScope.launch {
            editCard.execute(
                RequestUpdateCardC2CDomain(
                    cardNumber,
                    name,
                    isPrimary,
                    iban, bankName, cardId
                )
            ).collect {
                // The lambda repeats this same call with identical arguments, which launches a new
                // coroutine with its own Job.
                checkForUnauthorized(it.toPair()) {
                    saveCard(
                        name, cardNumber, isPrimary, iban, bankName, cardId
                    )
                }
                postError(it)
                mutableResult.value = it
            }


        }
}
