/*
 * Drives a card registration step: it formats the card number for display, picks where submit
 * navigates, and gets a redirect URL either from the navigation model or by registering the card
 * through RegisterCardUseCase. Results leave through three flows: the formatted PAN and the
 * redirect URL go through shared flows that tryEmit can fill without suspending, and the latest
 * registration Resource goes through a state flow. checkRedirectUrl starts the registration path,
 * whose collector stores each result and then emits the URL on success.
 */
package com.prisalin.card_to_card.ui.pardakhtsazi

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions

import com.prisalin.card_to_card.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelPardakhtsazi
import com.prisalin.navigation.model.card2card.getPostfix
import com.prisalin.navigation.model.card2card.getPrefix

import com.prisalin.card_to_card.ui.pardakhtsazi.BottomSheetPardakhtSaziDirections

import usecases.RegisterCardUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ViewModelPardakhtSazi(
    val cardProfile: NavModelCardProfile?,
    val navModelPardakhtSazi: NavModelPardakhtsazi,
    private val useCaseRegisterCard: RegisterCardUseCase,
    private val shouldAddNavArg: Boolean,
) : ViewModelBase() {
    /**
     * Values are delivered once to active collectors and are not replayed to later subscribers.
     */
    private val formattedPanFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /**
     * This flow has the same one-slot buffer as formattedPanFlow, so emitRedirectUrl can use
     * non-suspending tryEmit from inside the registration collector.
     */
    private val redirectUrlFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /**
     * The value is null until registration emits for the first time. After that it holds the
     * latest Resource, whether that is loading, error or success.
     */
    private val mutableRegisterResult = MutableStateFlow<Resource<ResponseRegisterCardDomain?>?>(null)
    /**
     * This is computed once at construction. A null profile gives false, which sends onSubmit back
     * rather than forward.
     */
    private val isRegistrationOptional =
        cardProfile?.cardExternalRegistrationMode == NavModelRegistionMode.OPTIONAL

    val formattedPan: MutableSharedFlow<String> get() = formattedPanFlow

    val redirectUrl: MutableSharedFlow<String> get() = redirectUrlFlow

    val registerResult: StateFlow<Resource<ResponseRegisterCardDomain?>?> get() = mutableRegisterResult

    // When requested, the current destination is popped off the back stack (inclusive).
    private fun navigateNext() = navigateDirections(
        directions = BottomSheetPardakhtSaziDirections.toNext(cardProfile),
        navOptions = if (shouldAddNavArg) NavOptions.Builder().setPopUpTo(R.id.pop_up_destination, true)
            .build() else null
    )

    private fun emitRedirectUrl(redirectUrl: String) =
        redirectUrlFlow.tryEmit(redirectUrl)

    /**
     * A null profile or PAN turns every text field into an empty string. targetSide is always
     * false here.
     */
    private fun registerCard(cardProfile: NavModelCardProfile?): Job {
        return viewModelScope.launch {
            RequestRegisterCardDomain(
                cardOwner = cardProfile?.cardHolder.orEmpty(),
                targetSide = false,
                prefix = cardProfile?.cardNumberC2C?.pan?.getPrefix().orEmpty(),
                postfix = cardProfile?.cardNumberC2C?.pan?.getPostfix().orEmpty(),
                pan = cardProfile?.cardNumberC2C?.pan.orEmpty(),

            ).let { requestRegisterCardDomain ->
                useCaseRegisterCard.execute(requestRegisterCardDomain).collect {
                    // The retry block passed here runs registerCard again with the same profile,
                    // which launches a new job.
                    it.toPair()
                        .checkForUnauthorized { registerCard(cardProfile) }
                    it.postError()
                    // Each emission is stored here before the success check, so observers see
                    // every state.
                    mutableRegisterResult.value = it
                    // A redirect is emitted only when the status is SUCCESS and both data and
                    // redirectUrl are non-null.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { data ->
                            data.redirectUrl?.let { redirectUrl ->
                                emitRedirectUrl(redirectUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    fun emitFormattedPan() {
        // Nothing is emitted when the profile or its card number is null.
        cardProfile?.cardNumberC2C?.format(dashed = true)?.let(
            formattedPanFlow::tryEmit
        )
    }

    fun onSubmit() {
        // Only OPTIONAL registration moves forward. Every other mode, including a null profile,
        // navigates back.
        if (isRegistrationOptional) navigateNext()
        else navigateBack()
    }

    // Registers the card first when no redirect URL is known yet.
    fun checkRedirectUrl() {
        // A null or empty URL triggers a registration call. Any other value is emitted directly,
        // with no network request.
        navModelPardakhtSazi.refirectUrl.let { redirectUrl ->
            if (redirectUrl.isNullOrEmpty()) registerCard(cardProfile = cardProfile)
            else emitRedirectUrl(redirectUrl)
        }
    }
}
