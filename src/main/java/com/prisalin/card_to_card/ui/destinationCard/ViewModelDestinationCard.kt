/*
 * Backs the destination card screen. It loads the user's saved destination cards as soon as it is
 * created, fetches the active banks once that load succeeds, and lets the screen search the cards,
 * find a card's bank and fetch a card profile. Each use-case flow is collected into a StateFlow or
 * LiveData field. cardItemsState is the card list that searches and profile lookups read, and
 * selectedBank and cardProfile are what selectCardByPan later reads to build its navigation model.
 * Until a list load succeeds, cardItemsState holds null data, so searches and profile lookups run
 * against no items.
 */
package com.prisalin.card_to_card.ui.destinationCard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import mapper.toCardListArgs
import mapper.toZoneInt
import bv.combineTwo
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isSuccess
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInCards
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.getPostfix
import com.prisalin.navigation.model.card2card.getPrefix
import usecases.GetBanksListUseCase
import usecases.UseCaseUserDestinationCardsList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import directions.CardNavDirections
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCardArgs
import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * arg supplies the source card profile sent with every profile navigation and the bundle passed
 * back when returning to a cleared card list.
 */
class ViewModelDestinationCard(
    private val useCaseUserDestinationCardsList: UseCaseUserDestinationCardsList,
    private val useCaseGetBanksList: GetBanksListUseCase,
    private val useCaseCardFindInActiveBanks: UseCaseCardFindInActiveBanks,
    private val useCaseCardFindInCards: UseCaseCardFindInCards,
    private val fireBase: AnalyticsTracker,
    private val useCaseFindCardProfile: UseCaseFindCardProfile,
    private val arg: FragmentDestinationCardArgs
) : ViewModelBase() {

    var requestInProgress = false
    /**
     * Set from every emission of the list request, including loading and failed ones, so it can be
     * null; clearAndNavigateToCardList converts it into list arguments.
     */
    private var cardsListResponse: ResponseCardsListC2CDomain? = null
    // Last fetched profile together with the pan it was fetched for
    private var cachedCardProfile: Pair<String?, ResponseCardProfileC2CDomain?> = Pair(null, null)
    /**
     * Replaced only by a successful emission with non-null data, so a failed refresh keeps the
     * previous banks.
     */
    private var activeBanksCache: List<ResponseActiveBanksC2CDomain> = listOf()
    /**
     * Set to false by each emission of the lookup in cardItemClicked and to true by each emission
     * in findInBanks, so it tells which lookup ran last.
     */
    var bankSearchEnabled: Boolean = true

    /**
     * Starts as success(null), so searches and profile requests made before the list arrives
     * receive null items.
     */
    private val cardItemsState: MutableStateFlow<Resource<List<ResponseCardItemsC2CDomain>?>> = MutableStateFlow(Resource.success(null))
    val cardItems: StateFlow<Resource<List<ResponseCardItemsC2CDomain>?>>
        get() = cardItemsState


    /**
     * Written both by the full list request and by findInCards, so observers see whichever result
     * came last.
     */
    private val mutableCardsList: MutableLiveData<Resource<ResponseCardsListC2CDomain?>> = MutableLiveData()
    val cardsList: LiveData<Resource<ResponseCardsListC2CDomain?>>
        get() = mutableCardsList

    /**
     * Kept private; it only feeds the loading flag.
     */
    private val mutableActiveBanks: MutableLiveData<Resource<List<ResponseActiveBanksC2CDomain>?>> = MutableLiveData()
    private val activeBanks: LiveData<Resource<List<ResponseActiveBanksC2CDomain>?>> = mutableActiveBanks


    /**
     * The Resource itself is nullable so clearAndNavigateToCardList can reset the selection to
     * nothing.
     */
    private val mutableSelectedBank: MutableLiveData<Resource<ResponseActiveBanksC2CDomain?>?> = MutableLiveData()
    val selectedBank: LiveData<Resource<ResponseActiveBanksC2CDomain?>?>
        get() = mutableSelectedBank


    private val mutableCardProfile: MutableLiveData<Resource<ResponseCardProfileC2CDomain?>?> = MutableLiveData()
    val cardProfile: LiveData<Resource<ResponseCardProfileC2CDomain?>?>
        get() = mutableCardProfile

    /**
     * True while either source is LOADING. A source that has not emitted yet arrives as null and
     * counts as not loading, so before any request both are null and the result is false.
     */
    val loading = combineTwo(activeBanks, cardsList) { t1, t2 -> t1?.status == Resource.Status.LOADING || t2?.status == Resource.Status.LOADING }

    /**
     * Fields with no source stay null. The pan type is INDEX only when a saved item with a
     * cardIndex exists; a typed pan that matches no saved card gives a null item and so ENCRYPTED.
     * Unlike cardItemClicked, the holder and bank name come from the fetched profile, not from the
     * item.
     */
    private fun buildNavModelCardProfile(
        item: ResponseCardItemsC2CDomain?,
        bank: ResponseActiveBanksC2CDomain?,
        profile: ResponseCardProfileC2CDomain?,
        pan: String
    ): NavModelCardProfile {
        val panType: String =
            if (item?.cardIndex != null) PanDtoDomain.PanTypeEnum.INDEX.type
            else PanDtoDomain.PanTypeEnum.ENCRYPTED.type

        return NavModelCardProfile(
            cardNumberC2C = CardNumberC2C(pan),
            cardHolder = profile?.cardHolder,
            cardIndex = item?.cardIndex,
            imageId = bank?.imageId,
            cardImageId = bank?.cardImageId,
            cardBankLogoImageId = bank?.cardBankLogoImageId,
            imageIdPattern = profile?.imageIdPattern,
            colorRange = bank?.colorRange,
            bankName = profile?.bankName,
            bankCode = bank?.code,
            bankColorRang = bank?.colorRange,
            prefix = pan.getPrefix(),
            postfix = pan.getPostfix(),
            xferCertUrl = bank?.xferCertUrl,
            xferCert = bank?.xferCert,
            type = panType,
            cardExternalRegistrationMode = NavModelRegistionMode.valueOf(item?.cardExternalRegistrationMode?.registerationType)
        )
    }

    private fun getActiveBanks(): Job = viewModelScope.launch {
        useCaseGetBanksList(false).collect {
            // The lambda reruns this whole request if the check decides to retry after
            // authorization.
            checkForUnauthorized(it.toPair()) { getActiveBanks() }
            postError(it)
            mutableActiveBanks.value = it
            if (it.status == Resource.Status.SUCCESS) {
                // The cache is updated only on success, while the LiveData above receives every
                // status.
                it.data?.let { activeBanks -> activeBanksCache = activeBanks }
            }
        }
    }

    /**
     * The first load runs without a pan, so no search follows it.
     */
    init {
        getUserDestinationCardList()
    }

    /**
     * Looks up the bank for a saved card and navigates only when that lookup succeeds with a bank.
     * A null pan is sent as an empty string. Any other emission, including a loading one, only
     * sets bankSearchEnabled.
     */
    fun cardItemClicked(item: ResponseCardItemsC2CDomain): Job = viewModelScope.launch {
        val pan = item.pan ?: ""
        useCaseCardFindInActiveBanks(UseCaseCardFindInActiveBanks.Params(pan)).collect {
            checkForUnauthorized(it.toPair()) { cardItemClicked(item) }
            bankSearchEnabled = false
            if (it.status == Resource.Status.SUCCESS && it.data != null) {
                val bank = it.data!!
                val panType: String =
                    if (item.cardIndex != null) PanDtoDomain.PanTypeEnum.INDEX.type
                    else PanDtoDomain.PanTypeEnum.ENCRYPTED.type

                navigateToProfile(
                    NavModelCardProfile(
                        cardNumberC2C = CardNumberC2C(pan),
                        cardHolder = item.ownerName,
                        cardIndex = item.cardIndex,
                        imageId = bank.imageId,
                        cardImageId = bank.cardImageId,
                        cardBankLogoImageId = bank.cardBankLogoImageId,
                        imageIdPattern = item.imageIdPattern,
                        colorRange = bank.colorRange,
                        bankName = item.bankName,
                        bankCode = bank.code,
                        bankColorRang = bank.colorRange,
                        prefix = item.pan?.getPrefix(),
                        postfix = item.pan?.getPostfix(),
                        xferCertUrl = bank.xferCertUrl,
                        xferCert = bank.xferCert,
                        type = panType,
                        cardExternalRegistrationMode = NavModelRegistionMode.valueOf(item.cardExternalRegistrationMode?.registerationType)
                    )
                )
            }
        }
    }

    /**
     * Each emission, whether loading, error or success, replaces selectedBank. The returned Job
     * lets getCardProfileByPan wait for the lookup to finish.
     */
    fun findInBanks(cardPan: String) = viewModelScope.launch {
        useCaseCardFindInActiveBanks(UseCaseCardFindInActiveBanks.Params(cardPan)).collect {
            bankSearchEnabled = true
            mutableSelectedBank.value = it
        }
    }

    /**
     * Searches only the items currently held in cardItemsState, and the result replaces cardsList,
     * which also drives the loading flag.
     */
    fun findInCards(card: String) = viewModelScope.launch {
        useCaseCardFindInCards(UseCaseCardFindInCards.Params(cardItemsState.value.data, card)).collect {
            mutableCardsList.value = it
        }
    }

    /**
     * A pan equal to the cached key reuses the cached profile without a request. A null pan before
     * anything is cached matches the initial null key and emits success(null).
     */
    fun getCardProfileByPan(pan: String?, bank: ResponseActiveBanksC2CDomain?): Job = viewModelScope.launch {
        if (cachedCardProfile.first == pan) {
            mutableCardProfile.value = Resource.success(cachedCardProfile.second)
            return@launch
        }


        // A null or empty pan that missed the cache returns without changing cardProfile.
        if (pan.isNullOrEmpty()) return@launch

        // findInBanks launches its own coroutine. It is awaited so the check below reads the result
        // of that lookup; a bank passed in is used as it is.
        val selectedResult: Resource<ResponseActiveBanksC2CDomain?>? =
            if (bank == null) { findInBanks(pan).join(); selectedBank.value } else Resource.success(bank)

        // If the lookup left selectedBank null, nothing is requested. A non-success result stops
        // the request, leaving the previous profile in place.
        selectedResult?.let { selected ->
            if (!selected.isSuccess()) return@launch
            // The certificate comes from the selected bank, and the pan is always sent as
            // ENCRYPTED here, even for a saved card that has an index.
            val requestBody = RequestBodyCardProfileDomainC2C(
                certFile = selected.data?.profileCert,
                value = pan,
                type = PanDtoDomain.PanTypeEnum.ENCRYPTED
            )
            useCaseFindCardProfile(UseCaseFindCardProfile.FindCardProfileParam(cardItemsState.value.data, requestBody)).collect {
                checkForUnauthorized(it.toPair()) { getCardProfileByPan(pan, bank) }
                mutableCardProfile.value = it
                // Only a successful, non-null profile is cached, keyed by the pan it was requested
                // for, so repeating the same pan skips the network call.
                if (it.status == Resource.Status.SUCCESS) {
                    it.data?.let { panData -> cachedCardProfile = Pair(pan, panData) }
                }
            }
        }
    }

    /**
     * cardPan reruns a search once the reloaded list is available. Every emission updates the
     * stored response and cardsList, but only a successful one refreshes the items, runs the
     * search and starts a bank fetch.
     */
    fun getUserDestinationCardList(cardPan: String? = null): Job = viewModelScope.launch {
        useCaseUserDestinationCardsList(RequestSourceCardsListDomainC2C()).collect {
            checkForUnauthorized(it.toPair()) { getUserDestinationCardList(cardPan) }
            postError(it)
            cardsListResponse = it.data
            mutableCardsList.value = it
            if (it.status != Resource.Status.SUCCESS) return@collect

            val data = it?.data ?: return@collect
            // If the response has no card list, cardItemsState keeps its previous value.
            data.responseCardC2CS?.let { cardItems -> cardItemsState.emit(Resource.success(cardItems)) }
            if (cardPan != null) findInCards(cardPan)
            getActiveBanks()
        }
    }

    /**
     * Matches a saved card by exact pan and takes whatever bank and profile are current. After
     * clearAndNavigateToCardList these are null, and the model is built from the pan alone.
     */
    fun selectCardByPan(pan: String) {
        val item = cardItemsState.value.data?.firstOrNull { it?.pan == pan }
        val bank = selectedBank.value?.data
        val profile = cardProfile.value?.data
        navigateToProfile(buildNavModelCardProfile(item, bank, profile, pan))
    }

    /**
     * Each profile navigation pairs the chosen destination with the source profile taken from the
     * screen arguments.
     */
    private fun navigateToProfile(profile: NavModelCardProfile) {
        navigateDirections(CardNavDirections.actions.toCardProfile(sourceProfile = arg.cardProfile, destinationProfile = profile))
    }

    fun navigateToNewCard() {
        navigateDirections(CardNavDirections.actions.toNewCard())
    }

    /**
     * Clears the bank and profile first so that a later selectCardByPan or observer does not reuse
     * them.
     */
    fun clearAndNavigateToCardList() {
        mutableCardProfile.value = null
        mutableSelectedBank.value = null
        navigateDirections(CardNavDirections.actions.toClearedCardList(arg.toBundle(), cardsListResponse.toCardListArgs()))
    }

    fun navigateToEditCard(item: ResponseCardItemsC2CDomain, editCallBackTag: String, deleteCallBackTag: String) {
        // Without a known card zone there is nothing to edit
        item.cardZone.toZoneInt() ?: return
        // A null pinned flag is sent as false and a null active flag as true. The title is always
        // empty.
        navigateDirections(
            CardNavDirections.actions.toEditCard(
                title = "",
                deleteRequestKey = deleteCallBackTag,
                updateRequestKey = editCallBackTag,
                pan = item.pan,
                cardHolderName = item.ownerName,
                bankName = item.bankName,
                name = item.alias,
                cardIndex = item.cardIndex,
                isPinned = item.pinned ?: false,
                isEnabled = item.active ?: true
            )
        )
    }
}
