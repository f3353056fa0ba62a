/*
 * Drives a screen where the user picks a source card for a card-to-card transfer, registers it and
 * moves on. Creating the ViewModel starts a chain: the active-bank list is fetched, and a
 * successful non-null result triggers loading the user's cards, either from the navigation
 * arguments or from a use case. validateSourceCard fills the card profile state, and
 * selectSourceCard reads that state to build a profile and register the card. A successful
 * registration either goes straight to the card profile screen or first fetches the card config
 * and then opens the Pardakhtsazi screen.
 */
package com.prisalin.card_to_card.ui.sourceCard

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileAndBankC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseNewCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateSourceCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelCardsList
import com.prisalin.navigation.model.card2card.NavModelPardakhtsazi
import com.prisalin.navigation.model.card2card.getPostfix
import com.prisalin.navigation.model.card2card.getPrefix
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCardDirections
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCardArgs
import usecase.UseCaseCardConfig
import usecases.GetBanksListUseCase
import usecases.RegisterCardUseCase

/**
 * Every call here is collected in viewModelScope. Each one passes checkForUnauthorized a lambda
 * that reruns the same method with the same arguments, then hands the Resource to postError before
 * storing it in its state.
 */
class ViewModelSourceCard(
    private val useCaseUserSourceCardsList: UseCaseUserSourceCardsList,
    private val useCaseGetBanksList: GetBanksListUseCase,
    private val fireBase: AnalyticsTracker,
    private val useCaseRegisterCard: RegisterCardUseCase,
    private val useCaseCardToCardValidateSourceCard: UseCaseCardToCardValidateSourceCard,
    private val useCaseCardConfig: UseCaseCardConfig,
    private val arg: FragmentSourceCardArgs,
) : ViewModelBase() {
    /**
     * Starts as loading rather than success(null), so loadingFlow reports loading from
     * construction until the first bank result arrives. It has no public flow and is read only
     * through _firstLoading.
     */
    private val activeBanksState: MutableStateFlow<Resource<List<ResponseActiveBanksC2CDomain?>?>> =
        MutableStateFlow(Resource.loading(null))

    /**
     * Starts as success(null), which does not count as loading, so the cards half of _firstLoading
     * stays idle until getUserSourceCardList writes to it.
     */
    private val userSourceCardsState: MutableStateFlow<Resource<ResponseCardsListC2CDomain?>> =
        MutableStateFlow(Resource.success(null))
    val userSourceCardsFlow: StateFlow<Resource<ResponseCardsListC2CDomain?>> = userSourceCardsState

    private val registerCardState: MutableStateFlow<Resource<ResponseRegisterCardDomain?>> =
        MutableStateFlow(Resource.success(null))
    val registerCardFlow: StateFlow<Resource<ResponseRegisterCardDomain?>> = registerCardState

    /**
     * Written only by validateSourceCard. selectSourceCard reads its current value and does
     * nothing while the data or its bank is null.
     */
    private val cardProfileState: MutableStateFlow<Resource<ResponseCardProfileAndBankC2CDomain?>> =
        MutableStateFlow(Resource.success(null))
    val cardProfileFlow: StateFlow<Resource<ResponseCardProfileAndBankC2CDomain?>> = cardProfileState

    /**
     * Written by navigateToPardakhtsazi with each config Resource. It feeds no loading flag, so a
     * config fetch in progress does not show in loadingFlow.
     */
    private val cardConfigState: MutableStateFlow<Resource<ResponseC2CCardConfigDomain?>> =
        MutableStateFlow(Resource.success(null))
    val cardConfigFlow: StateFlow<Resource<ResponseC2CCardConfigDomain?>> = cardConfigState

    /**
     * True only when both the bank state and the cards state are past loading. For example, banks
     * loading and cards success(null) gives false.
     */
    private val _firstLoading = combine(
        activeBanksState,
        userSourceCardsFlow
    ) { activeBanks, cards ->
        !activeBanks.isLoading() && !cards.isLoading()
    }

    /**
     * Covers the button-driven calls, which are the profile validation and the card registration.
     */
    private val _buttonLoading = combine(
        cardProfileFlow,
        registerCardFlow
    ) { cardProfile, register ->
        !cardProfile.isLoading() && !register.isLoading()
    }

    /**
     * Each input flag is true when neither of its two states is loading. So this is true when any
     * of banks/cards/profile/register is loading.
     */
    private val _loading = combine(
        _firstLoading,
        _buttonLoading
    ) { _firstLoading, _buttonLoading ->
        !_firstLoading || !_buttonLoading
    }

    /**
     * Exposed as a cold Flow built by combine rather than a StateFlow, so it has no current value.
     * Each collector runs its own combination of the four states.
     */
    val loadingFlow = _loading

    private fun navigateToCardProfile(cardProfile: NavModelCardProfile) {
        val action = FragmentSourceCardDirections.actionToCardProfile(cardProfile)
        navigateDirections(action)
    }

    /**
     * Fetches the card config first because the destination needs its externalRegisterDescription.
     * redirectUrl passes through unchanged as refirectUrl, and isOptional is true only for the
     * OPTIONAL mode.
     */
    private fun navigateToPardakhtsazi(redirectUrl: String?, cardProfile: NavModelCardProfile) {
        viewModelScope.launch {
            useCaseCardConfig(Unit)
                .collect {
                    checkForUnauthorized(it.toPair()) { navigateToPardakhtsazi(redirectUrl, cardProfile) }
                    postError(it)
                    cardConfigState.value = it

                    // Navigation happens only on SUCCESS with non-null data. A success carrying
                    // null data is still stored in the state, but the screen does not change.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { data ->
                            val action = FragmentSourceCardDirections.actionToPardakhtsazi(
                                cardProfile,
                                NavModelPardakhtsazi(
                                    refirectUrl = redirectUrl,
                                    isOptional = cardProfile.cardExternalRegistrationMode ==  NavModelRegistionMode.OPTIONAL,
                                    externalRegisterDescription = data.externalRegisterDescription,
                                ), false)
                            navigateDirections(action)
                        }
                    }
                }
        }
    }

    /**
     * Bank loading starts as soon as the ViewModel is created, and the card list follows from it,
     * so no caller has to start either one.
     */
    init {
        getActiveBanks()
    }

    /**
     * Copies the navigation model field by field into the domain model. The new-card entry is
     * always built; when newCard is null, all four of its fields are null. A null card list stays
     * null, and each null item becomes an item whose fields are all null instead of being dropped.
     */
    private fun toCardsListDomain(cardsList: NavModelCardsList): ResponseCardsListC2CDomain {
        val newCardDomain = cardsList.run {
            // The nav model's title is stored as the domain title.
            ResponseNewCardC2CDomain(
                imageId = newCard?.imageId,
                logoId = newCard?.logoId,
                title = newCard?.title,
                colorRange = newCard?.colorRange
            )
        }

        val responseCardC2CDomain = cardsList.responseCardC2CS?.map {
            ResponseCardItemsC2CDomain(
                isAddNewCard = it?.isAddNewCard,
                pinned = it?.pinned,
                imageIdPattern = it?.imageIdPattern,
                imageId = it?.imageId,
                ownerName = it?.ownerName,
                colorRange = it?.colorRange,
                prefix = it?.prefix,
                alias = it?.alias,
                expireDate = it?.expireDate,
                bankName = it?.bankName,
                postfix = it?.postfix,
                cardIndex = it?.cardIndex,
                requestDate = it?.requestDate,
                pinnedValue = it?.pinnedValue,
                pan = it?.pan,
                isLoading = it?.isLoading,
                active = it?.active,
                cardTypes = it?.cardTypes,
                activeBank = it?.activeBank,
                bankBadgeMessage = it?.bankBadgeMessage
            )
        }

        return ResponseCardsListC2CDomain(
            responseCardC2CS = responseCardC2CDomain,
            newCard = newCardDomain
        )
    }

    private fun getActiveBanks(): Job = viewModelScope.launch {
        useCaseGetBanksList(false).collect {
            checkForUnauthorized(it.toPair()) {
                getActiveBanks()
            }
            postError(it)
            activeBanksState.value = it
            // Cards are requested only after a SUCCESS with non-null data. A failed or empty bank
            // response leaves the cards state at its initial success(null).
            if (it.status == Resource.Status.SUCCESS) {
                it.data?.let { _ ->
                    getUserSourceCardList()
                }
            }
        }
    }

    // Cards passed in through the navigation arguments are used instead of fetching them
    private fun getUserSourceCardList(): Job = viewModelScope.launch {
        // A non-null cardsList is emitted once as success, with no use case call.
        arg.cardsList?.let {
            userSourceCardsState.emit(
                Resource.success(
                    data = toCardsListDomain(it)
                )
            )
        } ?: kotlin.run {
            // Otherwise every Resource from the use case replaces the state, loading included, and
            // that is what drives _firstLoading.
            useCaseUserSourceCardsList(Unit).collect {
                checkForUnauthorized(it.toPair()) {
                    getUserSourceCardList()
                }
                postError(it)
                userSourceCardsState.value = it
            }
        }
    }

    private fun registerCard(
        cardProfile: NavModelCardProfile,
    ) {
        viewModelScope.launch {
            // A missing pan becomes empty strings for the prefix, the postfix and the pan itself.
            // The second argument is always false.
            val registerCardData = RequestRegisterCardDomain(
                cardProfile.cardHolder,
                false,
                cardProfile.cardNumberC2C?.pan?.getPrefix() ?: "",
                cardProfile.cardNumberC2C?.pan?.getPostfix() ?: "",
                cardProfile.cardNumberC2C?.pan ?: "",
                when(cardProfile.cardExternalRegistrationMode) {
                    // FORCE sends 1, while OPTIONAL, IGNORE and any other mode send 0.
                    NavModelRegistionMode.FORCE -> 1
                    else -> 0
                }
            )

            useCaseRegisterCard(registerCardData).collect {
                checkForUnauthorized(it.toPair()) {
                    registerCard(cardProfile)
                }
                postError(it)
                registerCardState.value = it

                // On success, the cardIndex from the response's cardInfo replaces the profile's
                // index before navigating. If cardInfo is null, the index passed on is null.
                if (it.status == Resource.Status.SUCCESS) {
                    it.data?.let { data ->
                        when (cardProfile.cardExternalRegistrationMode) {
                            // IGNORE skips both the config fetch and the Pardakhtsazi screen.
                            // Every other mode goes through navigateToPardakhtsazi.
                            NavModelRegistionMode.IGNORE -> {
                                navigateToCardProfile(cardProfile.copy(cardIndex = data.cardInfo?.cardIndex))
                            }

                            else -> navigateToPardakhtsazi(data.redirectUrl, cardProfile.copy(cardIndex = data.cardInfo?.cardIndex))
                        }
                    }
                }
            }

        }
    }

    /**
     * Needs validateSourceCard to have produced profile data first, because the bank fields come
     * from cardProfileFlow. The card index is found in the loaded card list by exact pan match, so
     * a card that is not in that list is registered with a null index.
     */
    fun selectSourceCard(sourceCard: String, responseCardProfileC2CDomain: ResponseCardProfileC2CDomain) {
        val userCard =
            userSourceCardsFlow.value.data?.responseCardC2CS?.firstOrNull { it?.pan == sourceCard }
        // The type is always INDEX, whether or not a matching card was found.
        val panType = PanDtoDomain.PanTypeEnum.INDEX.type
        cardProfileFlow.value.data?.responseActiveBanksC2CDomain?.let { bank ->
            registerCard(
                NavModelCardProfile(
                    CardNumberC2C(sourceCard),
                    responseCardProfileC2CDomain.cardHolder,
                    userCard?.cardIndex,
                    bank.imageId,
                    bank.cardImageId,
                    bank.cardBankLogoImageId,
                    responseCardProfileC2CDomain.imageIdPattern,
                    responseCardProfileC2CDomain.colorRange,
                    bank.name,
                    bank.code,
                    prefix = sourceCard.getPrefix(),
                    postfix = sourceCard.getPostfix(),
                    xferCertUrl = bank.xferCertUrl,
                    xferCert = bank.xferCert,
                    type = panType,
                    cardExternalRegistrationMode = NavModelRegistionMode.Companion.valueOf(
                        bank.cardExternalRegistrationMode.registerationType
                    )
                )
            )
        }
    }

    /**
     * Each call launches a new coroutine, and every emission, loading included, overwrites
     * cardProfileState, which also drives _buttonLoading. Only cards passed through the navigation
     * arguments are sent as userCardsList. Cards fetched by the use case are not sent, and with no
     * argument the list is null.
     */
    fun validateSourceCard(pan: String): Job = viewModelScope.launch {
        val trustedCards = arg.cardsList?.run {
            toCardsListDomain(this)
        }?.responseCardC2CS

        useCaseCardToCardValidateSourceCard(
            UseCaseCardToCardValidateSourceCard.Params(
                pan = pan,
                userCardsList = trustedCards
            )
        ).collect {
            checkForUnauthorized(it.toPair()) {
                validateSourceCard(pan)
            }
            cardProfileState.value = it
        }
    }
}
