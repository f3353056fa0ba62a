/*
 * Runs the main card-to-card screen: it loads banks, user cards, repeat transactions and card
 * config through use cases into state flows that the fragment observes, and turns user actions
 * into navigation directions. Init starts three loads in parallel. The user-card load starts only
 * after banks succeed, and its collector receives this ViewModel. Navigation helpers match a
 * card's PAN prefix against the loaded banks to build a NavModelCardProfile, then choose a
 * destination by registration mode: the card profile for IGNORE, and for OPTIONAL or FORCE the
 * verification sheet, reached after a fresh card-config fetch. Several helpers read the flows'
 * current values and quietly do nothing until banks have loaded.
 */
package com.prisalin.card_to_card.ui.main

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import cardtocard.CardListMapper
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCardDirections
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCardArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RegistionMode
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionConfigC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseGetRepeatTransAndConfig
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.NavModelPardakhtsazi
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelCardToCardInfo
import com.prisalin.navigation.model.card2card.NavModelRepeatTransAction
import com.prisalin.navigation.model.card2card.NavModelRepeatTransActionConfig
import com.prisalin.navigation.model.card2card.NavModelUpdateCard
import com.prisalin.navigation.model.card2card.getPostfix
import com.prisalin.navigation.model.card2card.getPrefix
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import res.R
import error.ErrorState
import mapper.toZoneInt
import usecases.GetBanksListUseCase
import usecase.UseCaseCardConfig

class ViewModelMainCardToCard(
    private val getBanksList: GetBanksListUseCase,
    private val useCaseCardFindInActiveBanks: UseCaseCardFindInActiveBanks,
    private val useCaseFindCardProfile: UseCaseFindCardProfile,
    private val useCaseGetActiveBankAndUserSourceCardAndUserDestinationCard: UseCaseGetActiveBankAndUserSourceCardAndUserDestinationCard,
    private val useCaseGetRepeatTransAndConfig: UseCaseGetRepeatTransAndConfig,
    private val useCaseCardConfig: UseCaseCardConfig,
    private val useCaseUserSourceCardsList: UseCaseUserSourceCardsList,
    private val arg: FragmentMainCardToCardArgs
) : ViewModelBase() {

    /**
     * Has no replay, so an index emitted while nothing collects is dropped rather than delivered
     * later.
     */
    private val scrollIndexFlow = MutableSharedFlow<Int>()
    private val scrollIndex: SharedFlow<Int> = scrollIndexFlow

    private var isNavigationEnabled = true
    /**
     * Starts as loading, so loadingCombined reports loading from the first frame until the first
     * bank result replaces it.
     */
    private val activeBanksFlow =
        MutableStateFlow<Resource<List<ResponseActiveBanksC2CDomain>>>(Resource.loading(null))
    /**
     * Internal, so code elsewhere in the module, including the collectors that are handed this
     * ViewModel, can reach it. It starts as loading, like the banks.
     */
    internal val userCardsFlow =
        MutableStateFlow<Resource<ResponseCardsListC2CDomain?>>(Resource.loading(null))
    /**
     * Starts as success(null), so it adds nothing to loadingCombined until something marks it
     * loading. launchGetRepeatTransactionProfile looks destination cards up in this flow.
     */
    internal val sourceCardsFlow =
        MutableStateFlow<Resource<ResponseCardsListC2CDomain?>>(Resource.success(null))
    private val cardProfileFlow =
        MutableStateFlow<Resource<ResponseCardProfileC2CDomain?>>(Resource.success(null))
    private val navigationLoadingFlow =
        MutableStateFlow<Boolean>(false)
    private val activeBankFlow = MutableStateFlow<Resource<ResponseActiveBanksC2CDomain?>>(
        Resource.success(
            null
        )
    )

    /**
     * Starts true when the screen opens with a card profile or deep-link card info. Because
     * loadingCombined ORs this flag in, the screen counts as loading until the flag is cleared.
     */
    internal val canNavigateFlow =
        MutableStateFlow<Boolean>(arg.cardProfile != null || arg.deepLink?.cardInfo != null)

    /**
     * Starts as loading, which keeps loadingCombined true until the repeat-transaction config
     * arrives.
     */
    internal val repeatTransConfigFlow =
        MutableStateFlow<Resource<ResponseRepeatTransActionConfigC2CDomain?>>(Resource.loading(null))
    internal val repeatTransListFlow =
        MutableStateFlow<Resource<ResponseRepeatTransActionListC2CDomain?>>(Resource.success(null))
    private val registerCardFlow =
        MutableStateFlow<Resource<ResponseRegisterCardDomain?>>(Resource.success(null))
    private val cardConfigFlow =
        MutableStateFlow<Resource<ResponseC2CCardConfigDomain?>>(Resource.success(null))
    private val canNavigate: StateFlow<Boolean> = canNavigateFlow
    private val activeBanks: StateFlow<Resource<List<ResponseActiveBanksC2CDomain>>> = activeBanksFlow
    private val userCards: StateFlow<Resource<ResponseCardsListC2CDomain?>> = userCardsFlow
    private val cardProfile: StateFlow<Resource<ResponseCardProfileC2CDomain?>> = cardProfileFlow
    private val repeatTransConfig: StateFlow<Resource<ResponseRepeatTransActionConfigC2CDomain?>> =
        repeatTransConfigFlow
    private val repeatTransList: StateFlow<Resource<ResponseRepeatTransActionListC2CDomain?>> =
        repeatTransListFlow
    private val registerCard: StateFlow<Resource<ResponseRegisterCardDomain?>> = registerCardFlow
    private val cardConfig: StateFlow<Resource<ResponseC2CCardConfigDomain?>> = cardConfigFlow

    // True while any of the screen's sources is still loading
    private val loadingCombined: Flow<Boolean> = combine(
        combine(
            combine(
                combine(
                    repeatTransConfig,
                    canNavigate,
                    { config, navigating ->
                        config.status == Resource.Status.LOADING || navigating
                    }
                ),
                activeBanks,
                { loading, banks ->
                    loading || banks.status == Resource.Status.LOADING
                }
            ),
            userCards,
            { loading, cards ->
                loading || cards.status == Resource.Status.LOADING
            }
        ),
        sourceCardsFlow,
        { loading, cards ->
            loading || cards.status == Resource.Status.LOADING
        }
    )

    /**
     * Config, banks (which chain into the user-card load) and repeat transactions start in
     * parallel. Passing the deep-link card index, or the card profile's (a home card's), makes the
     * card load navigate to that card once it arrives.
     */
    init {
        // Starts a config fetch whose success is stored in cardConfigFlow. Errors go to postError.
        launchGetConfig()
        launchGetActiveBanks(arg.deepLink?.cardInfo?.cardIndex ?: arg.cardProfile?.cardIndex)
        launchGetRepeatTransactionsAndConfig()
        // The deep link's result message is shown as an error dialog only when the link carries no
        // card info. A link that carries card info is handled by the card load instead.
        if (arg.deepLink?.cardInfo == null) {
            arg.deepLink?.result?.message?.let {
                mutableDialogEvents.value = Event(ErrorState(message = it))
            }
        }
    }


    fun getScrollIndex() = scrollIndex

    fun getCanNavigate() = canNavigate

    fun getActiveBanks() = activeBanks

    fun getUserCards() = userCards

    fun getLoadingCombined() = loadingCombined

    fun getRepeatTransConfig() = repeatTransConfig

    fun getRepeatTransList() = repeatTransList

    /**
     * Maps whichever user cards are loaded at call time. The argument is built from
     * userCardsFlow.value.data even if that is still null.
     */
    fun navigateToCardSelection(clearTop: Boolean = false) {
        if (clearTop) {
            navigateDirections(
                FragmentMainCardToCardDirections.toCardSelection(
                    CardListMapper.map(userCardsFlow.value.data)
                ),
                navOptions {
                    // Removes this fragment, inclusive, from the back stack, so back from card
                    // selection does not return here.
                    popUpTo(R.id.fragmentMainCardToCard) {
                        inclusive = true
                    }
                }
            )
        } else {
            navigateDirections(
                FragmentMainCardToCardDirections.toCardSelection(
                    CardListMapper.map(userCardsFlow.value.data)
                )
            )
        }
    }

    fun navigateToRepeatTransaction(
        repeatTransAction: NavModelRepeatTransAction,
        navModelRepeatTransActionConfig: NavModelRepeatTransActionConfig
    ) {
        navigateDirections(
            FragmentMainCardToCardDirections.toRepeatTransaction(
                repeatTransAction,
                navModelRepeatTransActionConfig
            )
        )
    }

    fun scrollToIndex(index: Int) {
        // Emit is a suspending call, so it runs in viewModelScope. With no collector, the index is
        // lost (see scrollIndexFlow).
        viewModelScope.launch {
            scrollIndexFlow.emit(index)
        }
    }

    /**
     * Fetches the source-card list and navigates on every SUCCESS emission. An empty or null list
     * goes to the plain other-action screen; otherwise it goes to the search variant with the
     * matching card's expiry and PAN.
     */
    fun launchSearchCardNumberIsExpire(navModelCardProfile: NavModelCardProfile?): Job {
        return viewModelScope.launch {
            useCaseUserSourceCardsList(Unit).collect {
                when (it.status) {
                    Resource.Status.LOADING -> {
                    }
                    Resource.Status.ERROR -> {
                        postError(it)
                    }

                    Resource.Status.SUCCESS -> {
                        if (it.data?.responseCardC2CS.orEmpty().isEmpty()) {
                            navigateDirections(
                                FragmentMainCardToCardDirections.toCardToOtherAction(
                                    navModelCardProfile
                                )
                            )
                        } else {
                            // The list is non-empty here, so the `!!` cannot fail. However, first
                            // requires a card whose cardIndex equals the profile's; if none
                            // matches, first throws NoSuchElementException.
                            val sourceCard =
                                it.data!!.responseCardC2CS!!.first { s -> navModelCardProfile?.cardIndex == s?.cardIndex }
                            navigateDirections(
                                FragmentMainCardToCardDirections.toCardToOtherActionSearch(
                                    sourceCard.expireDate,
                                    sourceCard.pan,
                                    navModelCardProfile
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    fun setNavigationEnabled(isEnabled: Boolean) {
        isNavigationEnabled = isEnabled
    }

    /**
     * Every SUCCESS emission launches a separate user-card load. Cards are therefore requested
     * only once banks are present, and later lookups match card PANs against those banks by
     * prefix.
     */
    fun launchGetActiveBanks(selectedCardIndex: String? = null): Job {
        return viewModelScope.launch {
            getBanksList(false).collect {
                activeBanksFlow.value = it
                if (it.status == Resource.Status.SUCCESS) {
                    launchGetUserCards(selectedCardIndex)
                }
            }
        }
    }

    /**
     * Each of the four lookups returns without navigating if its data is not loaded or not found.
     * The source card comes from userCardsFlow, the destination card from sourceCardsFlow, and
     * each bank is found by PAN prefix.
     */
    fun launchGetRepeatTransactionProfile(data: ResponseRepeatTransActionC2CDomain): Job {
        return viewModelScope.launch {
            val sourceCard =
                userCardsFlow.value.data?.responseCardC2CS?.find { it?.cardIndex == data.getSourceIndex() }
                    ?: return@launch
            val destinationCard =
                sourceCardsFlow.value.data?.responseCardC2CS?.find { it?.cardIndex == data.getDestinationIndex() }
                    ?: return@launch
            val sourceCardBank =
                activeBanksFlow.value.data?.find { it.findFromPrefix(sourceCard.pan?.getPrefix()) }
                    ?: return@launch
            val destinationCardBank =
                activeBanksFlow.value.data?.find { it.findFromPrefix(destinationCard.pan?.getPrefix()) }
                    ?: return@launch
            // An expired source card takes priority over everything else and opens the
            // expiration-date dialog with isAddCard false.
            if (sourceCard.expired == true) {
                launchNavigateToDialogExpirationDate(sourceCard, false)
                return@launch
            }
            // For OPTIONAL or FORCE modes the transfer is not opened; the user goes through
            // verification for the source card. Any other mode, including null, goes straight to
            // card info with the transaction amount.
            if (sourceCard.cardExternalRegistrationMode == RegistionMode.OPTIONAL || sourceCard.cardExternalRegistrationMode == RegistionMode.FORCE) {
                navigateByRegistrationMode(sourceCard.toCardProfile(sourceCardBank), null)
                return@launch
            } else {
                navigateDirections(
                    FragmentMainCardToCardDirections.toCardToCardInfo(
                        NavModelCardToCardInfo(data.getAmount(), true, true),
                        sourceCard.toCardProfile(sourceCardBank),
                        destinationCard.toCardProfile(destinationCardBank)
                    )
                )
            }
        }
    }

    /**
     * Dispatches on the profile's NavModelRegistionMode. For example, FORCE leads to the
     * verification sheet with isOptional false, IGNORE opens the card profile, and a null or
     * unlisted mode does nothing.
     */
    private fun navigateByRegistrationMode(
        cardProfile: NavModelCardProfile,
        navOptions: NavOptions? = null
    ) {
        when (cardProfile.cardExternalRegistrationMode) {
            NavModelRegistionMode.IGNORE -> {
                navigateDirections(
                    FragmentMainCardToCardDirections.toCardProfile(
                        cardProfile
                    ), navOptions
                )
            }
            // The verification sheet's source flag is navOptions != null. Every caller in this
            // class leaves navOptions null, so from these paths the flag is false.
            NavModelRegistionMode.OPTIONAL -> {
                launchNavigateToPardakhtsazi(cardProfile, navOptions != null)
            }
            NavModelRegistionMode.FORCE -> {
                launchNavigateToPardakhtsazi(cardProfile, navOptions != null)
            }
            else -> {

            }
        }
    }

    fun launchGetRepeatTransactionsAndConfig(): Job {
        return viewModelScope.launch {
            // Both flows are marked loading before collecting, so loadingCombined reports loading
            // for the repeat-transaction config until its answer arrives (the collector publishes
            // each half).
            repeatTransListFlow.value = Resource.loading()
            repeatTransConfigFlow.value = Resource.loading()
            useCaseGetRepeatTransAndConfig(Unit).collect(RepeatTransactionsCollector(this@ViewModelMainCardToCard))
        }
    }

    /**
     * Each call starts its own collection. Earlier ones are not cancelled, so two overlapping
     * loads can both publish.
     */
    internal fun launchGetUserCards(selectedCardIndex: String?): Job {
        return viewModelScope.launch {
            useCaseGetActiveBankAndUserSourceCardAndUserDestinationCard(Unit)
                .collect(UserCardsCollector(this@ViewModelMainCardToCard, selectedCardIndex))
        }
    }

    /** Loads the user's cards again (after a card was added, edited or removed). */
    fun reloadUserCards() = launchGetUserCards(null)

    fun onCurrentItemSelected(currentItem: ResponseCardItemsC2CDomain) {
        // Only an explicit false counts as an inactive bank. A null activeBank is treated as
        // active and proceeds to navigation.
        if (currentItem.activeBank == false) {
            navigateToBankBadgeMessage(currentItem.bankBadgeMessage)
        } else {
            launchNavigateToDestinationCardByIndexAndPanStatic(currentItem)
        }
    }

    /**
     * Returns without navigating when banks are not loaded or when no bank matches the card's
     * prefix.
     */
    internal fun launchNavigateToDestinationCardByIndexAndPanStatic(selectedCard: ResponseCardItemsC2CDomain?): Job {
        return viewModelScope.launch {
            val cardBank =
                activeBanksFlow.value.data?.find { it.findFromPrefix(selectedCard?.pan?.getPrefix()) }
                    ?: return@launch
            navigateByRegistrationMode(selectedCard.toCardProfile(cardBank))
        }
    }

    /**
     * A null profile is ignored. A non-null profile follows the same registration-mode dispatch as
     * a selected card.
     */
    fun launchNavigateToDestinationCardByIndex(
        navModelCardProfile: NavModelCardProfile?,
        addToFavorite: Boolean
    ): Job {
        return viewModelScope.launch {
            navModelCardProfile ?: return@launch
            navigateByRegistrationMode(navModelCardProfile)
        }
    }

    fun navigateToBankBadgeMessage(message: String?) {
        navigateDirections(FragmentMainCardToCardDirections.toBankBadgeMessage(message))
    }

    fun navigateToEditNameCard(itemData: NavModelUpdateCard, description: String) {
        viewModelScope.launch {
            // Navigation runs half a second after the call, inside viewModelScope, so it is
            // dropped if the ViewModel is cleared first.
            delay(500)
            navigateDirections(
                FragmentMainCardToCardDirections.toEditName(
                    description = description,
                    status = "status-edit-main-card-to-card",
                    cardProfile = itemData.navModelCardProfile,
                    yearExpire = itemData.yearExpire,
                    monthExpire = itemData.monthExpire,
                    cardName = itemData.cardName,
                    cardIndex = itemData.index,
                    pin = itemData.pin,
                    showAddToFavorite = true,
                    cardZone = itemData.cardZone
                )
            )
        }
    }

    /**
     * Requires loaded banks and a SUCCESS from the prefix lookup. The lookup's data is not used;
     * only its status gates navigation. The two callback keys are passed as the edit screen's
     * update and delete request keys.
     */
    fun launchNavigateToEditCard(
        description: String,
        item: ResponseCardItemsC2CDomain,
        editCallBack: String,
        deleteCallBack: String
    ): Job {
        return viewModelScope.launch {
            activeBanksFlow.value.data ?: return@launch
            useCaseCardFindInActiveBanks(
                UseCaseCardFindInActiveBanks.Params(prefix = item.prefix)
            ).collect {
                when (it.status) {
                    Resource.Status.LOADING -> {
                    }
                    Resource.Status.ERROR -> {
                        postError(it)
                    }
                    // A null pinned flag is sent as false, and a null active flag is sent as true.
                    Resource.Status.SUCCESS -> {
                        navigateDirections(
                            FragmentMainCardToCardDirections.toEditCard(
                                title = description,
                                pan = item.pan, cardHolderName = item.ownerName, bankName = item.bankName, name = item.alias,
                                isPinned = item.pinned ?: false, isEnabled = item.active ?: true, cardIndex = item.cardIndex,
                                updateRequestKey = editCallBack,
                                deleteRequestKey = deleteCallBack
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Navigates only when banks are loaded and the prefix lookup succeeds with a bank, which
     * becomes the profile's bank. LOADING emissions are ignored, and ERROR emissions go to
     * postError.
     */
    fun launchNavigateToDialogExpirationDate(
        cardItem: ResponseCardItemsC2CDomain,
        isAddCard: Boolean
    ): Job {
        return viewModelScope.launch {
            activeBanksFlow.value.data ?: return@launch
            useCaseCardFindInActiveBanks(
                UseCaseCardFindInActiveBanks.Params(prefix = cardItem.prefix)
            ).collect {
                when (it.status) {
                    Resource.Status.LOADING -> {
                    }
                    Resource.Status.ERROR -> {
                        postError(it)
                    }
                    Resource.Status.SUCCESS -> {
                        if (it.data != null) {
                            // The expiry is cut by position: characters 0–3 become the year and
                            // 5–6 the month, skipping position 4. A non-null expireDate shorter
                            // than seven characters would throw here. If the zone does not map to
                            // an Int, return@collect skips this emission without navigating.
                            navigateDirections(
                                FragmentMainCardToCardDirections.toDialogExpirationDate(
                                    // (the dialog's arguments, as it reads them: the card's expiry year and month, name,
                                    // index, pin, zone and profile, cut as ExpirationDateCollector cuts them)
                                    cardItem.expireDate?.substring(0, 4),
                                    cardItem.expireDate?.substring(5, 7),
                                    cardItem.alias,
                                    cardItem.cardIndex,
                                    cardItem.pinned ?: false,
                                    cardItem.cardZone.toZoneInt() ?: return@collect,
                                    cardItem.toCardProfile(it.data)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches card config on every call instead of reading cardConfigFlow, so the sheet's
     * description reflects the latest config. isOptional is true only for OPTIONAL; FORCE yields
     * false.
     */
    private fun launchNavigateToPardakhtsazi(
        navModelCardProfile: NavModelCardProfile,
        isVerification: Boolean
    ): Job {
        return viewModelScope.launch {
            useCaseCardConfig(Unit).collect {
                when (it.status) {
                    Resource.Status.LOADING -> {
                    }
                    Resource.Status.ERROR -> {
                        postError(it)
                    }
                    Resource.Status.SUCCESS -> {
                        // the sheet's arguments: the footer is the registration's description, the token (none
                        // yet: the sheet registers the card for one) its redirect, the card's index in its profile
                        val dir = FragmentMainCardToCardDirections.actionMainFragmentToVerfication(
                            cardProfile = navModelCardProfile,
                            pardakhtsazi = NavModelPardakhtsazi(
                                refirectUrl = "",
                                isOptional = navModelCardProfile.cardExternalRegistrationMode == NavModelRegistionMode.OPTIONAL,
                                externalRegisterDescription = it.data?.externalRegisterDescription.orEmpty()
                            ),
                            source = isVerification
                        )
                        // Runs once per SUCCESS emission of the config use case.
                        navigateDirections(dir)
                    }
                }
            }
        }
    }

    private fun launchGetConfig(): Job {
        return viewModelScope.launch {
            useCaseCardConfig(Unit).collect {
                when (it.status) {
                    Resource.Status.LOADING -> {
                    }
                    Resource.Status.ERROR -> {
                        postError(it)
                    }
                    Resource.Status.SUCCESS -> {
                        // Rewraps the data as a fresh success. LOADING emissions are ignored, so
                        // this flow stays at its previous value while a fetch is in progress.
                        cardConfigFlow.value = Resource.success(it.data)
                    }
                }
            }
        }
    }

    /**
     * Works on a nullable card. A null card, or one with a null PAN, yields an empty number,
     * prefix and postfix and null card fields, while the bank fields always come from cardBank.
     */
    private fun ResponseCardItemsC2CDomain?.toCardProfile(
        cardBank: ResponseActiveBanksC2CDomain
    ): NavModelCardProfile {
        // The arguments are positional, so their order must match NavModelCardProfile's
        // constructor. The bank's colorRange is passed in two positions, and the type is always
        // the INDEX PAN type.
        return NavModelCardProfile(
            CardNumberC2C(this?.pan.orEmpty()),
            this?.ownerName,
            this?.cardIndex,
            cardBank.imageId,
            cardBank.cardImageId,
            cardBank.cardBankLogoImageId,
            this?.imageIdPattern,
            cardBank.colorRange,
            cardBank.name,
            cardBank.code,
            cardBank.colorRange,
            this?.pan?.getPrefix().orEmpty(),
            this?.pan?.getPostfix().orEmpty(),
            cardBank.xferCertUrl,
            cardBank.xferCert,
            type = PanDtoDomain.PanTypeEnum.INDEX.type,
            expireDate = this?.expireDate,
            cardExternalRegistrationMode = NavModelRegistionMode.valueOf(this?.cardExternalRegistrationMode?.registerationType)
        )
    }
}
