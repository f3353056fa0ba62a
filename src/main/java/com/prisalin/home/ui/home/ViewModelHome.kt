/*
 * Backs the home screen. It loads wallet, credit, bnpl and bank card lists, app features, banners
 * and an in-app message through use cases that return LiveData, and passes each into its own
 * MediatorLiveData for the screen to observe. Every loader removes its previous source before
 * adding a fresh one and gives checkForUnauthorized a lambda that reruns itself; the card loaders
 * keep their last good data once they have succeeded. The four card resources are joined into
 * homeCards, indexed by the selected page, and selectedPage and selectedCard then derive the
 * title, actions and loading flags. Clicks log to both trackers and go through
 * handleFeatureNavigation, which navigates, sends a FeatureActionType through a channel, or posts
 * a dialog event.
 */
package com.prisalin.home.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bu.HomeCardType
import bv.combineFive
import bv.combineThree
import bv.combineTwo
import bv.mergeTwo
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.home.ActionButtonDomain
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.BannersDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.PayloadCreditActivationDomain
import com.prisalin.mini_domain.model.home.PayloadCreditContractDomain
import com.prisalin.mini_domain.model.home.PayloadDomain
import com.prisalin.mini_domain.model.home.PayloadMiniAppCardDomain
import com.prisalin.mini_domain.model.home.PaymentEventDetailDomain
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeBannersDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.copyWith
import com.prisalin.mini_domain.model.home.ResponseInAppMessageDomain
import com.prisalin.mini_domain.model.home.ResponseMiniAppHeaderDomain
import com.prisalin.mini_domain.model.home.RequestOpenStatefulBadgeDomain
import com.prisalin.mini_domain.model.home.StatusAppFeature
import com.prisalin.mini_domain.model.home.TextActionBarDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import com.prisalin.navigation.model.home.NavModelAppFeatureHeader
import com.prisalin.navigation.model.home.NavModelBottomSheetMiniApps
import com.prisalin.navigation.model.home.NavModelDialogHomeInAppMessage
import com.prisalin.navigation.model.thirdParty.NavModelThirdPartyEvents
import com.prisalin.common.utils.Event
import dw.GetHomeBannersUseCase
import dw.GetBankCardsUseCase
import dw.GetHomeInAppMessageUseCase
import dw.GetWalletCardsUseCase
import dw.OpenStatefulBadgeUseCase
import dw.ReadInAppMessageUseCase
import dw.TransactionInfoAdapter
import dw.WatermarkAdapter
import dw.PlateDetailsResult as BnplCardsUseCase
import com.prisalin.app.android.HomeDirections
import ju.toNavModelAppFeature
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import error.ErrorState
import com.prisalin.app.android.ui.topUp.dpToPx
import com.prisalin.app.android.analytics.AnalyticsTracker
import kotlin.math.abs
import kotlin.math.pow

/**
 * Takes two AnalyticsTracker instances, firebase and insider. Every click handler logs to both,
 * but some handlers log to firebase only when the item's status is ENABLE.
 */
class ViewModelHome(
    private val useCaseGetAppFeatures: TransactionInfoAdapter,
    private val useCaseOpenStatefulBadge: OpenStatefulBadgeUseCase,
    private val useCaseGetHomeBanners: GetHomeBannersUseCase,
    private val useCaseHomeWalletCards: GetWalletCardsUseCase,
    private val useCaseHomeCreditCards: WatermarkAdapter,
    private val useCaseHomeBnplCards: BnplCardsUseCase,
    private val useCaseHomeBankCards: GetBankCardsUseCase,
    private val useCaseHomeInAppMessage: GetHomeInAppMessageUseCase,
    private val useCaseHomeReadInAppMessage: ReadInAppMessageUseCase,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Set on the first SUCCESS of the matching card loader and never reset in this class. Once it
     * is true, later LOADING and ERROR emissions keep the stored resource, status included, and
     * only transform its data.
     */
    private var walletLoaded = false
    private var bankLoaded = false
    private var creditLoaded = false
    private var bnplLoaded = false
    /**
     * Once true, getAppFeaturesList and getHomeBanners drop every non-SUCCESS emission, so the
     * last good list stays published.
     */
    private var appFeaturesLoaded = false
    private var bannersLoaded = false
    /**
     * The offset from the previous onPageScrolled call, used to detect a crossing of ±HALF. It is
     * updated only when the offset lies within ±1 and a page is already selected.
     */
    private var lastScrollOffset = 0f

    /**
     * Passed as the last argument of NavModelBottomSheetMiniApps when MORE_BUTTON opens the
     * mini-apps sheet.
     */
    val cardCount = 4

    // ═══════════════════════════════════════════════════════════
    // PRIVATE — MEDIATOR LIVE DATA
    // ═══════════════════════════════════════════════════════════
    private val walletCardsResource = MediatorLiveData<Resource<ResponseHomeCardsDomain>>()
    /**
     * Each resource pairs a MediatorLiveData that the screen reads with a var holding the use case
     * LiveData currently added to it. The var starts as an empty MutableLiveData, so it is never
     * null when the first removeSource runs.
     */
    val walletCards: LiveData<Resource<ResponseHomeCardsDomain>> = walletCardsResource
    private var walletCardsSource: LiveData<Resource<ResponseHomeCardsDomain>> = MutableLiveData()

    /**
     * The credit, bnpl and bank resources have no public LiveData of their own and reach the
     * screen only through homeCards.
     */
    private val creditCardsResource = MediatorLiveData<Resource<ResponseHomeCardsDomain>>()
    private var creditCardsSource: LiveData<Resource<ResponseHomeCardsDomain>> = MutableLiveData()

    private val bnplCardsResource = MediatorLiveData<Resource<ResponseHomeCardsDomain>>()
    private var bnplCardsSource: LiveData<Resource<ResponseHomeCardsDomain>> = MutableLiveData()

    private val bankCardsResource = MediatorLiveData<Resource<ResponseHomeCardsDomain>>()
    private var bankCardsSource: LiveData<Resource<ResponseHomeCardsDomain>> = MutableLiveData()

    private val appFeaturesResource = MediatorLiveData<Resource<ResponseHomeAppFeaturesDomain>>()
    val appFeatures: LiveData<Resource<ResponseHomeAppFeaturesDomain>> = appFeaturesResource
    private var appFeaturesSource: LiveData<Resource<ResponseHomeAppFeaturesDomain>> = MutableLiveData()

    /**
     * Only the status of this result is acted upon here: a SUCCESS strips the clicked feature's
     * stateful badges.
     */
    private val statefulBadgeResource = MediatorLiveData<Resource<Any>>()
    val statefulBadge: LiveData<Resource<Any>> = statefulBadgeResource
    private var statefulBadgeSource: LiveData<Resource<Any>> = MutableLiveData()

    private val bannersResource = MediatorLiveData<Resource<ResponseHomeBannersDomain>>()
    val banners: LiveData<Resource<ResponseHomeBannersDomain>> = bannersResource
    private var bannersSource: LiveData<Resource<ResponseHomeBannersDomain>> = MutableLiveData()

    private val inAppMessageResource = MediatorLiveData<Resource<ResponseInAppMessageDomain>>()
    val inAppMessage: LiveData<Resource<ResponseInAppMessageDomain>> = inAppMessageResource
    private var inAppMessageSource: LiveData<Resource<ResponseInAppMessageDomain>> = MutableLiveData()

    /**
     * Only the status is read: a SUCCESS clears showBadge on the stored in-app message.
     */
    private val readInAppMessageResource = MediatorLiveData<Resource<Any>>()
    val readInAppMessage: LiveData<Resource<Any>> = readInAppMessageResource
    private var readInAppMessageSource: LiveData<Resource<Any>> = MutableLiveData()

    /**
     * Kotlin runs init blocks and property initializers in declaration order. This block therefore
     * runs before homeCards and the derived LiveData exist, and the second init block runs after
     * them.
     */
    init {
        logFirebaseEvent("Home_Entr")
        logInsiderEvent("Home_Entr")
        getHomeInAppMessage()
    }

    /**
     * Orders the card resources as wallet, credit, bank, bnpl, so page 0 is wallet, 1 is credit, 2
     * is bank and 3 is bnpl. retrySelectedCards and handleScrollToCard rely on this order. The app
     * features value is passed in, but the lambda drops it.
     */
    val homeCards = combineFive(
        walletCards,
        creditCardsResource,
        bnplCardsResource,
        bankCardsResource,
        appFeatures
    ) { wallet, credit, bnpl, bank, _ ->
        listOf(wallet, credit, bank, bnpl)
    }

    /**
     * The index into homeCards of the page on screen. It stays null until selectCard sets it, and
     * while it is null the per-page LiveData below give null, or true for the loading flag.
     */
    private val selectedPage = MutableLiveData<Int>()
    /**
     * The index of the card within the selected page's data list. Only selectCard and
     * syncCardIndex change it, and both also store it in pageCardIndexes.
     */
    private val selectedCard = MutableLiveData<Int>()

    /**
     * Carries, inside an Event, the page index chosen by handleScrollToCard.
     */
    private val mutableScrollToCard = MutableLiveData<Event<Int>>()
    val scrollToCard: LiveData<Event<Int>> = mutableScrollToCard

    /**
     * Starts at 1f. onSheetSlide writes the raw offset here and its cube to sheetAlpha.
     * onPageScrolled also writes sheetAlpha, so whichever ran last sets the value.
     */
    private val mutableSheetState = MutableLiveData(1f)
    val sheetState: LiveData<Float> = mutableSheetState
    private val mutableSheetAlpha = MutableLiveData(1f)
    val sheetAlpha: LiveData<Float> = mutableSheetAlpha
    /**
     * Set by onPageScrolled to scrollProgress times dpToPx(16). That is 0 at a half-way scroll and
     * the full 16 dp when a page is at rest.
     */
    private val mutableCardTranslation = MutableLiveData(0f)
    val cardTranslation: LiveData<Float> = mutableCardTranslation
    /**
     * Written by onBottomBarProgress as 30 percent of the slide offset.
     */
    private val mutableBottomBarOffset = MutableLiveData(0f)
    val bottomBarOffset: LiveData<Float> = mutableBottomBarOffset

    /**
     * True only when app features are SUCCESS and no card resource is LOADING. A null cards list
     * gives false, and a null entry counts as not loading. A reload after a loader's first success
     * keeps the old status, so a refresh does not turn this back to false.
     */
    val isHomePageLoaded: LiveData<Boolean> = mergeTwo(homeCards, appFeatures) { cards, features ->
        cards?.none { it?.status == Resource.Status.LOADING } == true &&
                features?.status == Resource.Status.SUCCESS
    }

    /**
     * Created with the default rendezvous capacity, so send suspends until a collector of
     * featureActions receives the value. For that reason every send is wrapped in
     * viewModelScope.launch. receiveAsFlow hands each value to one collector only.
     */
    private val featureActionChannel = Channel<FeatureActionType>()
    val featureActions: Flow<FeatureActionType> = featureActionChannel.receiveAsFlow()

    /**
     * Banners count as loading until the whole home page is loaded, even if they have already
     * arrived, and also while a banners request is LOADING.
     */
    val isBannersLoading: LiveData<Boolean> = combineTwo(banners, isHomePageLoaded) { banners, loaded ->
        loaded != true || banners?.status == Resource.Status.LOADING
    }

    /**
     * An ERROR in app features or in any card resource fails the page. After a loader's first
     * success its later errors are dropped or keep the stored status, so only errors before that
     * success count.
     */
    val isHomePageFailed: LiveData<Boolean> = mergeTwo(homeCards, appFeatures) { cards, features ->
        features?.status == Resource.Status.ERROR ||
                cards?.any { it?.status == Resource.Status.ERROR } == true
    }

    /**
     * Reloads banners, all four card lists and app features. The in-app message is not requested
     * again.
     */
    val onRetryHome: () -> Unit = {
        getHomeBanners()
        getWalletCards()
        getCreditCards()
        getBnplCards()
        getBankCards()
        getAppFeaturesList()
    }

    /**
     * Cards are not requested here. In this class they are first loaded by updateCardsOnResume or
     * onRetryHome.
     */
    init {
        getHomeBanners()
        getAppFeaturesList()
    }

    /**
     * True when the selected page is unset, falls outside the four entries, or has a resource that
     * is not SUCCESS. For example, page 2 with bank cards LOADING gives true.
     */
    val isCardTitleAndActionLoading: LiveData<Boolean> = combineTwo(selectedPage, homeCards) { page, cards ->
        page?.let { cards?.getOrNull(it) }?.status != Resource.Status.SUCCESS
    }

    /**
     * Null while the page, its resource or its data is missing.
     */
    val cardTitle: LiveData<String?> = combineTwo(selectedPage, homeCards) { page, cards ->
        page?.let { cards?.getOrNull(it) }?.data?.title
    }

    val cardAction: LiveData<ActionButtonDomain?> = combineTwo(selectedPage, homeCards) { page, cards ->
        page?.let { cards?.getOrNull(it) }?.data?.actionButton
    }

    /**
     * Looks up the selected card of the selected page. A null selectedCard becomes index -1, for
     * which getOrNull returns null, so no action is produced.
     */
    val leftAction: LiveData<ActionButtonDomain?> = combineThree(selectedPage, selectedCard, homeCards) { page, card, cards ->
        page?.let { cards?.getOrNull(it) }?.data?.data?.getOrNull(card ?: -1)?.actionBar?.buttonAction?.leftAction
    }

    /**
     * Same lookup as leftAction, for the right button of the card's action bar.
     */
    val rightAction: LiveData<ActionButtonDomain?> = combineThree(selectedPage, selectedCard, homeCards) { page, card, cards ->
        page?.let { cards?.getOrNull(it) }?.data?.data?.getOrNull(card ?: -1)?.actionBar?.buttonAction?.rightAction
    }

    /**
     * Same lookup as leftAction, for the text part of the card's action bar.
     */
    val textAction: LiveData<TextActionBarDomain?> = combineThree(selectedPage, selectedCard, homeCards) { page, card, cards ->
        page?.let { cards?.getOrNull(it) }?.data?.data?.getOrNull(card ?: -1)?.actionBar?.textAction
    }

    // Last selected card index of each page
    private val pageCardIndexes = mutableMapOf(0 to 0, 1 to 0, 2 to 0)

    /**
     * Marks the message with this id as read. Each call removes the previous source, so only the
     * newest request feeds the resource. The lambda given to checkForUnauthorized reruns this call
     * with the same id.
     */
    private fun readHomeInAppMessage(id: String): Job = viewModelScope.launch {
        readInAppMessageResource.removeSource(readInAppMessageSource)
        readInAppMessageSource = useCaseHomeReadInAppMessage.execute(id)
        readInAppMessageResource.addSource(readInAppMessageSource) { res ->
            checkForUnauthorized(res.toPair(), { readHomeInAppMessage(id) })
            readInAppMessageResource.value = res
            // On success the stored message is republished as a new SUCCESS resource with
            // showBadge false, which updates inAppMessage observers. Nothing happens if no message
            // data is stored.
            if (res.status == Resource.Status.SUCCESS) {
                inAppMessageResource.value?.data?.let {
                    inAppMessageResource.value = Resource.success(
                        it.copy(showBadge = false)
                    )
                }
            }
        }
    }

    /**
     * A null badgeId is sent as an empty string. All calls share one source var, so a second call
     * replaces the first call's source on the mediator.
     */
    private fun readStatefulBadge(appFeature: AppFeatureDomain, badgeId: String?): Job = viewModelScope.launch {
        statefulBadgeResource.removeSource(statefulBadgeSource)
        statefulBadgeSource = useCaseOpenStatefulBadge.execute(RequestOpenStatefulBadgeDomain(appFeature.uid, badgeId.orEmpty()))
        statefulBadgeResource.addSource(statefulBadgeSource) { res ->
            checkForUnauthorized(res.toPair(), { readStatefulBadge(appFeature, badgeId) })
            statefulBadgeResource.value = res
            // Only a successful open strips the badge locally. Other statuses just pass through
            // statefulBadge.
            if (res.status == Resource.Status.SUCCESS) applyStatefulBadge(appFeature)
        }
    }

    /**
     * Rebuilds both feature lists with the badge removed from the matching feature and republishes
     * them as SUCCESS. Does nothing before app features data exists.
     */
    private fun applyStatefulBadge(feature: AppFeatureDomain) {
        val current = appFeaturesResource.value
        current?.data?.let { domain ->
            val newAll = domain.allFeatures.map { applyBadgeTo(it, feature) }
            val newActive = domain.activeFeatures.map { applyBadgeTo(it, feature) }
            appFeaturesResource.value = Resource.success(
                domain.copy(allFeatures = newAll, activeFeatures = newActive)
            )
        }
    }

    /**
     * Matches by uid, then drops whichever of the image and text badges is stateful and keeps any
     * that is not. Example: a feature with a stateful image badge and a non-stateful text badge
     * comes back with only the text badge.
     */
    private fun applyBadgeTo(f: AppFeatureDomain, target: AppFeatureDomain): AppFeatureDomain {
        if (f.uid != target.uid) return f
        return when {
            f.imageBadge?.stateful == true && f.textBadge?.stateful == true -> {
                f.copy(imageBadge = null, textBadge = null)
            }
            f.imageBadge?.stateful == true -> {
                f.copy(imageBadge = null)
            }
            f.textBadge?.stateful == true -> {
                f.copy(textBadge = null)
            }
            else -> f
        }
    }

    /**
     * Replaces the feature source and republishes its results. The focused-card scroll runs only
     * on the first SUCCESS.
     */
    fun getAppFeaturesList(): Job = viewModelScope.launch {
        appFeaturesResource.removeSource(appFeaturesSource)
        appFeaturesSource = useCaseGetAppFeatures.execute(Unit)
        appFeaturesResource.addSource(appFeaturesSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getAppFeaturesList() })
            when {
                // After a first success, LOADING and ERROR emissions are dropped so the last good
                // list stays on screen.
                appFeaturesLoaded && res.status != Resource.Status.SUCCESS -> return@addSource
                else -> {}
            }
            appFeaturesResource.value = res
            if (res.status == Resource.Status.SUCCESS) {
                // Checked before the flag is set, so the focused card from the settings picks the
                // start page only on the very first load, not on retries.
                if (!appFeaturesLoaded) handleScrollToCard(res.data?.setting?.focusedCard)
                appFeaturesLoaded = true
            }
        }
    }

    /**
     * The bank, bnpl, credit and wallet loaders share one pattern. Before the first SUCCESS every
     * emission is stored as is, except that ERROR data goes through copyWith with a HomeCardType.
     * After it, LOADING and ERROR keep the stored resource and only pass its data through copyWith
     * with two flags.
     */
    private fun getBankCards(): Job = viewModelScope.launch {
        bankCardsResource.removeSource(bankCardsSource)
        bankCardsSource = useCaseHomeBankCards.execute(Unit)
        bankCardsResource.addSource(bankCardsSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getBankCards() })
            when {
                // If nothing is stored yet, the elvis return drops the emission. Otherwise
                // copyWith(true, false) is applied to the stored data and the old status stays, so
                // a stored SUCCESS remains SUCCESS while reloading.
                bankLoaded && res.status == Resource.Status.LOADING ->
                    bankCardsResource.value = bankCardsResource.value?.run {
                        copy(data = data?.copyWith(true, false))
                    } ?: return@addSource
                // Errors are handled the same way, using copyWith(false, true), so
                // isHomePageFailed does not see bank errors after a first success.
                bankLoaded && res.status == Resource.Status.ERROR ->
                    bankCardsResource.value = bankCardsResource.value?.run {
                        copy(data = data?.copyWith(false, true))
                    } ?: return@addSource
                else -> {
                    bankCardsResource.value = when (res.status) {
                        // res.data may be null here, in which case the stored ERROR carries null
                        // data.
                        Resource.Status.ERROR -> res.copy(data = res.data?.copyWith(HomeCardType.BANK))
                        else -> res
                    }
                }
            }
            // Set after storing, so the first SUCCESS itself goes through the else branch.
            if (res.status == Resource.Status.SUCCESS) bankLoaded = true
        }
    }

    /**
     * Mirrors getBankCards for the bnpl page, index 3 of homeCards.
     */
    private fun getBnplCards(): Job = viewModelScope.launch {
        bnplCardsResource.removeSource(bnplCardsSource)
        bnplCardsSource = useCaseHomeBnplCards.execute(Unit)
        bnplCardsResource.addSource(bnplCardsSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getBnplCards() })
            when {
                bnplLoaded && res.status == Resource.Status.LOADING ->
                    bnplCardsResource.value = bnplCardsResource.value?.run {
                        copy(data = data?.copyWith(true, false))
                    } ?: return@addSource
                bnplLoaded && res.status == Resource.Status.ERROR ->
                    bnplCardsResource.value = bnplCardsResource.value?.run {
                        copy(data = data?.copyWith(false, true))
                    } ?: return@addSource
                else -> {
                    bnplCardsResource.value = when (res.status) {
                        Resource.Status.ERROR -> res.copy(data = res.data?.copyWith(HomeCardType.CREDIT))
                        else -> res
                    }
                }
            }
            if (res.status == Resource.Status.SUCCESS) bnplLoaded = true
        }
    }

    /**
     * Mirrors getBankCards for the credit page, index 1 of homeCards.
     */
    private fun getCreditCards(): Job = viewModelScope.launch {
        creditCardsResource.removeSource(creditCardsSource)
        creditCardsSource = useCaseHomeCreditCards.execute(Unit)
        creditCardsResource.addSource(creditCardsSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getCreditCards() })
            when {
                creditLoaded && res.status == Resource.Status.LOADING ->
                    creditCardsResource.value = creditCardsResource.value?.run {
                        copy(data = data?.copyWith(true, false))
                    } ?: return@addSource
                creditLoaded && res.status == Resource.Status.ERROR ->
                    creditCardsResource.value = creditCardsResource.value?.run {
                        copy(data = data?.copyWith(false, true))
                    } ?: return@addSource
                else -> {
                    creditCardsResource.value = when (res.status) {
                        Resource.Status.ERROR -> res.copy(data = res.data?.copyWith(HomeCardType.CREDIT))
                        else -> res
                    }
                }
            }
            if (res.status == Resource.Status.SUCCESS) creditLoaded = true
        }
    }

    /**
     * Like getAppFeaturesList: after a first success, non-SUCCESS emissions are ignored so loaded
     * banners stay visible.
     */
    private fun getHomeBanners(): Job = viewModelScope.launch {
        bannersResource.removeSource(bannersSource)
        bannersSource = useCaseGetHomeBanners.execute(Unit)
        bannersResource.addSource(bannersSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getHomeBanners() })
            when {
                bannersLoaded && res.status != Resource.Status.SUCCESS -> return@addSource
                else -> {}
            }
            bannersResource.value = res
            if (res.status == Resource.Status.SUCCESS) bannersLoaded = true
        }
    }

    /**
     * Stores every emission with no loaded flag, so a reload shows LOADING and ERROR as they
     * arrive. Called from the first init block.
     */
    private fun getHomeInAppMessage(): Job = viewModelScope.launch {
        inAppMessageResource.removeSource(inAppMessageSource)
        inAppMessageSource = useCaseHomeInAppMessage.execute(Unit)
        inAppMessageResource.addSource(inAppMessageSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getHomeInAppMessage() })
            inAppMessageResource.value = res
        }
    }

    /**
     * Mirrors getBankCards for the wallet page, index 0 of homeCards.
     */
    private fun getWalletCards(): Job = viewModelScope.launch {
        walletCardsResource.removeSource(walletCardsSource)
        walletCardsSource = useCaseHomeWalletCards.execute(Unit)
        walletCardsResource.addSource(walletCardsSource) { res ->
            checkForUnauthorized(res.toPair(), { this@ViewModelHome.getWalletCards() })
            when {
                walletLoaded && res.status == Resource.Status.LOADING ->
                    walletCardsResource.value = walletCardsResource.value?.run {
                        copy(data = data?.copyWith(true, false))
                    } ?: return@addSource
                walletLoaded && res.status == Resource.Status.ERROR ->
                    walletCardsResource.value = walletCardsResource.value?.run {
                        copy(data = data?.copyWith(false, true))
                    } ?: return@addSource

                else -> {
                    walletCardsResource.value = when (res.status) {
                        Resource.Status.ERROR -> res.copy(data = res.data?.copyWith(HomeCardType.WALLET))
                        else -> res
                    }
                }
            }
            if (res.status == Resource.Status.SUCCESS) walletLoaded = true
        }
    }

    /**
     * Maps the focused card to a homeCards page index: credit 1, card 2, anything else or null the
     * wallet page 0. That page, with its last selected card, is the selected one.
     */
    private fun handleScrollToCard(focusedCard: FeatureActionType?): Job = viewModelScope.launch {
        val page = when (focusedCard) {
            FeatureActionType.MINIAPP_CREDIT -> 1
            FeatureActionType.MINIAPP_CARD -> 2
            else -> 0
        }
        mutableScrollToCard.value = Event(page)
        // selectCard receives the stored index for that page. Pages 0 to 2 start at 0, while page
        // 3 gives null until a card is stored for it.
        selectCard(page, pageCardIndexes[page])
    }

    // ═══════════════════════════════════════════════════════════
    // PRIVATE — FEATURE NAVIGATION
    // ═══════════════════════════════════════════════════════════
    private fun handleFeatureNavigation(featureActionType: FeatureActionType, fireBaseEventDetail: PaymentEventDetailDomain? = null, insiderEventDetail: PaymentEventDetailDomain? = null, url: String? = null, config: ResponseMiniAppHeaderDomain? = null, payload: PayloadDomain? = null, cardNumber: String? = null) {
        // Dispatches one FeatureActionType. Most cases navigate through HomeDirections, some send
        // a value through featureActionChannel for the screen, UNKNOWN posts a dialog, and any
        // type not listed does nothing. Arguments a case does not use are ignored, and a null url
        // becomes an empty string where one is passed on.
        when (featureActionType) {
            FeatureActionType.SETTINGS ->
                navigateDirections(HomeDirections.actionToSettings())

            FeatureActionType.SETTINGS_REFERRAL ->
                navigateDirections(HomeDirections.actionToReferral())

            FeatureActionType.SETTINGS_C2C_MANAGEMENT ->
                navigateDirections(HomeDirections.actionToCardManagement())

            FeatureActionType.WALLET_CASH_IN ->
                navigateDirections(HomeDirections.actionToCashIn())

            FeatureActionType.WALLET_TRANSFER ->
                navigateDirections(HomeDirections.actionToWalletTransfer())

            // The second argument is a fixed title string, also used by the URL case.
            FeatureActionType.TAC ->
                navigateDirections(HomeDirections.actionToWebView(url.orEmpty(), "\u062f\u06cc\u062c\u06cc\u200c\u067e\u06cc"))

            FeatureActionType.MINIAPP_BILL ->
                navigateDirections(HomeDirections.actionToBill())

            FeatureActionType.MINIAPP_CARD -> {
                // A MINIAPP_CARD payload yields a CardNumberC2C whose index has all whitespace
                // removed, so "12 34" becomes "1234". NavModelCardProfile.cardIndex keeps the raw
                // value, and the pan is the clicked card's number or empty.
                val cardNumberC2C = (payload as? PayloadMiniAppCardDomain)?.let {
                    CardNumberC2C(
                        pan = cardNumber.orEmpty(),
                        index = it.cardIndex.replace("\\s".toRegex(), "")
                    )
                }
                val cardProfile = cardNumberC2C?.let {
                    NavModelCardProfile(
                        cardNumberC2C = it,
                        cardIndex = (payload as? PayloadMiniAppCardDomain)?.cardIndex,
                        type = PanDtoDomain.PanTypeEnum.INDEX.type
                    )
                }

                // Without a card payload the profile is null and the boolean after it is false.
                navigateDirections(HomeDirections.actionToCardProfile(cardProfile, cardProfile != null, false))
            }

            FeatureActionType.MINIAPP_TOPUP ->
                navigateDirections(HomeDirections.actionToTopUp())

            FeatureActionType.MINIAPP_INTERNET ->
                navigateDirections(HomeDirections.actionToInternet())

            FeatureActionType.MINIAPP_MOBILE_BILL ->
                navigateDirections(HomeDirections.actionToMobileBill())

            FeatureActionType.MINIAPP_TOLL ->
                navigateDirections(HomeDirections.actionToToll())

            FeatureActionType.MINIAPP_CONGESTION_PRICING ->
                navigateDirections(HomeDirections.actionToCongestionPricing())

            // Telecabin and sledge tickets: the landing asks for the config of the mini app's url.
            FeatureActionType.MINIAPP_NAMAK_ABRUD ->
                navigateDirections(HomeDirections.actionToNamakAbroud(url.orEmpty()))


            FeatureActionType.NAV_BARCODE_READER ->
                viewModelScope.launch {
                    featureActionChannel.send(
                        FeatureActionType.NAV_BARCODE_READER
                    )
                }

            FeatureActionType.MINIAPP_CREDIT_SCORING ->
                navigateDirections(HomeDirections.actionToCreditScoring(-1))

            FeatureActionType.MINIAPP_DONATION ->
                navigateDirections(HomeDirections.actionToDonation())

            FeatureActionType.MINIAPP_TRAFFIC_FINE ->
                navigateDirections(HomeDirections.actionToTrafficFine())


            FeatureActionType.MINIAPP_TAXI_PAYMENT ->
                viewModelScope.launch {
                    featureActionChannel.send(FeatureActionType.NAV_BARCODE_READER)
                }
            FeatureActionType.INTERNAL_WEB_VIEW -> {
                // An explicit url wins. Otherwise the actionUrl of a credit-contract payload is
                // used, or an empty string if there is none.
                val urlCredit = (payload as? PayloadCreditContractDomain)?.actionUrl
                navigateDirections(HomeDirections.actionToInternalWebView(url ?: urlCredit.orEmpty()))
            }

            FeatureActionType.URL -> {
                navigateDirections(HomeDirections.actionToWebView(url.orEmpty(), "\u062f\u06cc\u062c\u06cc\u200c\u067e\u06cc"))
            }

            FeatureActionType.MINIAPP_CAR_DEPT_INFO -> {
                // Packs both trackers' success and failure event names and the header config into
                // nav models. Each missing config field becomes an empty string.
                navigateDirections(
                    HomeDirections.actionToCarDebtInfo(
                        url.orEmpty(),
                        NavModelThirdPartyEvents(
                            fireBaseEventDetail?.successEvent,
                            fireBaseEventDetail?.failureEvent,
                            insiderEventDetail?.successEvent,
                            insiderEventDetail?.failureEvent
                        ),
                        NavModelAppFeatureHeader(config?.title.orEmpty(), config?.imageId.orEmpty(), config?.textColor.orEmpty(), config?.backgroundColor.orEmpty(), config?.supportContactNumber.orEmpty(), config?.supportImageId.orEmpty())
                    )
                )
            }

            // Same arguments as MINIAPP_CAR_DEPT_INFO, sent to the third-party web view.
            FeatureActionType.WEBVIEW -> {

                navigateDirections(
                    HomeDirections.actionToThirdPartyWebView(
                        url.orEmpty(),
                        NavModelThirdPartyEvents(
                            fireBaseEventDetail?.successEvent,
                            fireBaseEventDetail?.failureEvent,
                            insiderEventDetail?.successEvent,
                            insiderEventDetail?.failureEvent
                        ),
                        NavModelAppFeatureHeader(config?.title.orEmpty(), config?.imageId.orEmpty(), config?.textColor.orEmpty(), config?.backgroundColor.orEmpty(), config?.supportContactNumber.orEmpty(), config?.supportImageId.orEmpty())
                    )
                )
            }

            FeatureActionType.C2C_MANAGEMENT_NEW_CARD -> {
                navigateDirections(
                    HomeDirections.actionToAddNewCard()
                )
            }

            FeatureActionType.NAV_TRANSACTIONS -> {
                viewModelScope.launch { featureActionChannel.send(FeatureActionType.NAV_TRANSACTIONS) }
            }

            FeatureActionType.NAV_STORE -> {
                viewModelScope.launch { featureActionChannel.send(FeatureActionType.NAV_STORE) }
            }

            FeatureActionType.NAV_FESTIVAL -> {
                viewModelScope.launch { featureActionChannel.send(FeatureActionType.NAV_FESTIVAL) }
            }

            FeatureActionType.MINIAPP_CREDIT -> {
                navigateDirections(HomeDirections.actionToCredit(null))
            }

            FeatureActionType.CREDIT_ACTIVATION -> {
                // With an activation payload, the credit screen gets a decision-making model
                // holding the terms fields, with CREDIT_ACTIVATION's action as destination.
                // Without one, it opens with null.
                val payloadDomain = payload as? PayloadCreditActivationDomain
                if (payloadDomain != null) {
                    val navDestination = NavModelCreditDecisionMaking(
                        creditId = payloadDomain.creditId,
                        fundProviderCode = payloadDomain.fundProviderCode,
                        tacTitle = payloadDomain.tacTitle,
                        tacUrl = payloadDomain.tacTextUrl,
                        shouldAcceptTac = payloadDomain.shouldAcceptTac,
                        destination = FeatureActionType.CREDIT_ACTIVATION.action
                    )
                    navigateDirections(HomeDirections.actionToCredit(navDestination))
                } else {
                    navigateDirections(HomeDirections.actionToCredit(null))
                }
            }

            FeatureActionType.CREDIT_CONTRACT -> {
                // Like CREDIT_ACTIVATION, but the terms fields are sent as null.
                val payloadDomain = payload as? PayloadCreditContractDomain
                if (payloadDomain != null) {
                    val navDestination = NavModelCreditDecisionMaking(
                        creditId = payloadDomain.creditId,
                        fundProviderCode = payloadDomain.fundProviderCode,
                        tacTitle = null,
                        tacUrl = null,
                        shouldAcceptTac = null,
                        destination = FeatureActionType.CREDIT_CONTRACT.action
                    )
                    navigateDirections(HomeDirections.actionToCredit(navDestination))
                } else {
                    navigateDirections(HomeDirections.actionToCredit(null))
                }
            }

            FeatureActionType.MORE_BUTTON -> {
                // Opens the mini-apps sheet with every feature, not only the active ones, plus the
                // settings' title, description and featureCount. Nothing happens before app
                // features data exists.
                appFeaturesResource.value?.data?.let {
                    navigateDirections(
                        HomeDirections.actionToBottomSheetMiniApps(
                            NavModelBottomSheetMiniApps(
                                it.setting.serviceTitle,
                                it.setting.editDescription,
                                it.allFeatures.map { item -> item.toNavModelAppFeature() },
                                it.setting.featureCount,
                                cardCount
                            )
                        )
                    )
                }
            }

            FeatureActionType.FESTIVAL -> {
                // FESTIVAL and NAV_FESTIVAL send the same value to the screen.
                viewModelScope.launch { featureActionChannel.send(FeatureActionType.NAV_FESTIVAL) }
            }

            FeatureActionType.UNKNOWN -> {
                // A type the app cannot handle shows a fixed dialog message.
                mutableDialogEvents.value = Event(
                    ErrorState(
                        "\u0644\u0637\u0641\u0627 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u062e\u0648\u062f \u0631\u0627 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f"
                    )
                )
            }
            else -> {}
        }
    }

    // ═══════════════════════════════════════════════════════════
    // PRIVATE — HELPER: DISABLED ACTION CHECK
    // ═══════════════════════════════════════════════════════════
    private fun handleDisabledAction(): Boolean {
        // Looks only at leftAction, even when called from onCardClicked. A DISABLE status stops
        // the caller, and a dialog appears only when the status message is not blank.
        if (leftAction.value?.status?.value == StatusAppFeature.DISABLE) {
            val message = leftAction.value?.status?.message
            if (!message.isNullOrBlank()) {
                mutableDialogEvents.value = Event(ErrorState(message))
            }
            return true
        }
        return false
    }

    // ═══════════════════════════════════════════════════════════
    // PUBLIC — ON FEATURE CLICKED
    // ═══════════════════════════════════════════════════════════
    fun onFeatureClicked(appFeatureDomain: AppFeatureDomain) {
        // Firebase&Insider Log Event
        firebase.logEvent(appFeatureDomain.fireBaseEvent.orEmpty())
        insider.logEvent(appFeatureDomain.insiderEvent.orEmpty())

        // Badge reads and navigation happen only for ENABLE. A feature with both badges stateful
        // triggers two reads through the shared badge source.
        if (appFeatureDomain.status.value == StatusAppFeature.ENABLE) {
            // Read Stateful Badge
            if (appFeatureDomain.textBadge?.stateful == true) {
                readStatefulBadge(appFeatureDomain, appFeatureDomain.textBadge?.uid)
            }

            if (appFeatureDomain.imageBadge?.stateful == true) {
                readStatefulBadge(appFeatureDomain, appFeatureDomain.imageBadge?.uid)
            }

            // Navigate
            handleFeatureNavigation(
                featureActionType = appFeatureDomain.featureName,
                fireBaseEventDetail = appFeatureDomain.fireBaseEventDetail,
                insiderEventDetail = appFeatureDomain.insiderEventDetail,
                url = appFeatureDomain.url,
                config = appFeatureDomain.config
            )
        }
        // The status message is shown for any status, so an enabled feature with a message both
        // navigates and shows the dialog.
        val message = appFeatureDomain.status.message
        if (!message.isNullOrBlank()) {
            mutableDialogEvents.value = Event(
                ErrorState(
                    message
                )
            )
        }
    }

    // ═══════════════════════════════════════════════════════════
    // PUBLIC — ON BANNER CLICKED
    // ═══════════════════════════════════════════════════════════

    fun onBannerClicked(bannersDomain: BannersDomain) {
        // Firebase&Insider Log Event
        firebase.logEvent(bannersDomain.fireBaseEvent.orEmpty())
        // Banners navigate with no status check and no payload or config.
        insider.logEvent(bannersDomain.insiderEvent.orEmpty())
        // Navigate
        handleFeatureNavigation(
            featureActionType = bannersDomain.featureName,
            url = bannersDomain.url
        )
    }

    // ═══════════════════════════════════════════════════════════
    // PUBLIC — IN-APP MESSAGE
    // ═══════════════════════════════════════════════════════════

    fun showInAppMessage(
        inAppTitle: String,
        inAppMessage: String,
        inAppButtonTitle: String
    ) {
        // Nothing happens until the in-app message has data. Texts from the stored message win
        // over the given fallbacks, and the message is marked read only when it has a uid.
        inAppMessageResource.value?.data?.let {
            val uid = it.uid
            if (uid != null) readHomeInAppMessage(uid)
            navigateDirections(
                HomeDirections.actionToDialogInAppMessage(
                    NavModelDialogHomeInAppMessage(
                        it.title ?: inAppTitle,
                        it.message ?: inAppMessage,
                        it.buttonText ?: inAppButtonTitle
                    )
                )
            )
        }
    }

    // ═══════════════════════════════════════════════════════════
    // PUBLIC — ON SETTINGS CLICK
    // ═══════════════════════════════════════════════════════════

    fun onSettingsClicked() {
        // Same destination as the SETTINGS feature action.
        navigateDirections(HomeDirections.actionToSettings())
    }

    fun onLeftActionClicked() {
        // Each missing piece returns silently. pageIndex is used as a plain list index on
        // homeCards, which holds four entries.
        val pageIndex = selectedPage.value ?: return
        val cardIndex = selectedCard.value ?: return
        val items = homeCards.value ?: return
        val select = items[pageIndex]?.data?.data?.getOrNull(cardIndex) ?: return

        // firebase logs only for an enabled action, while insider always logs. The disabled check
        // comes after both log calls.
        if (leftAction.value?.status?.value == StatusAppFeature.ENABLE) {
            firebase.logEvent(leftAction.value?.fireBaseEvent.orEmpty())
        }
        insider.logEvent(leftAction.value?.insiderEvent.orEmpty())
        if (handleDisabledAction()) return
        // A null featureName returns here, which also skips the message below. The card's main
        // value is passed as the card number.
        handleFeatureNavigation(
            featureActionType = leftAction.value?.featureName ?: return,
            cardNumber = select.card.mainValue.value,
            payload = leftAction.value?.payload
        )
        // Shown after navigation whenever the action carries a non-blank message.
        val message = leftAction.value?.status?.message
        if (!message.isNullOrBlank()) {
            mutableDialogEvents.value = Event(
                ErrorState(
                    message
                )
            )
        }
    }

    fun onRightActionClicked() {
        // No disabled check or card lookup runs here. Only featureName must be present for
        // navigation and the message.
        if (rightAction.value?.status?.value == StatusAppFeature.ENABLE) {
            firebase.logEvent(rightAction.value?.fireBaseEvent.orEmpty())
        }
        insider.logEvent(rightAction.value?.insiderEvent.orEmpty())

        handleFeatureNavigation(
            featureActionType = rightAction.value?.featureName ?: return,
            payload = rightAction.value?.payload
        )
        val message = rightAction.value?.status?.message
        if (!message.isNullOrBlank()) {
            mutableDialogEvents.value =
                Event(
                    ErrorState(
                        message
                    )
                )
        }
    }

    /**
     * Only pages 0 to 3 are reloaded; any other page does nothing.
     */
    fun retrySelectedCards() {
        selectedPage.value?.let { page ->
            when (page) {
                // Indices follow homeCards order, so 2 reloads bank cards and 3 reloads bnpl
                // cards.
                0 -> getWalletCards()
                1 -> getCreditCards()
                2 -> getBankCards()
                3 -> getBnplCards()
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    // PUBLIC — LIFECYCLE
    // ═══════════════════════════════════════════════════════════

    fun logFirebaseEvent(eventName: String) =
        firebase.logEvent(
            eventName
        )

    fun logInsiderEvent(eventName: String) =
        insider.logEvent(eventName)

    /**
     * Alpha follows the cube of the offset, so it fades faster than the sheet moves: 0.5 gives
     * 0.125 and 0.8 gives 0.512.
     */
    fun onSheetSlide(slideOffset: Float) {
        mutableSheetState.value = slideOffset
        mutableSheetAlpha.value = slideOffset.pow(3)
    }

    /**
     * Example: a full slide of 1 moves the bar by 0.3.
     */
    fun onBottomBarProgress(slideOffset: Float) {
        mutableBottomBarOffset.value = slideOffset * 0.3f
    }

    fun onPageScrolled(currentScrollOffset: Float) {
        // Offsets beyond ±1 are ignored entirely, and lastScrollOffset is left unchanged.
        if (currentScrollOffset > 1 || currentScrollOffset < -1) return

        // Maps the offset to a V shape: 0 and ±1 give 1, ±0.5 gives 0, and 0.25 gives |0.5 - 1| =
        // 0.5. Alpha and translation both follow it.
        val scrollProgress = abs(2 * abs(currentScrollOffset) - 1)
        mutableSheetAlpha.value = scrollProgress
        mutableCardTranslation.value = scrollProgress * dpToPx(16)

        // Without a selected page the method returns before lastScrollOffset is stored.
        val currentSelectedPage = selectedPage.value ?: return

        // Crossing the half-way point switches to the neighbouring page
        val isEnter =
            (lastScrollOffset <= HALF && currentScrollOffset > HALF && currentScrollOffset > 0) ||
                    (lastScrollOffset <= -HALF && currentScrollOffset > -HALF && currentScrollOffset < 0)
        // isEnter fires when the offset rises across +HALF while positive, or across -HALF while
        // negative, and isExit when it falls across either. Examples: 0.4 then 0.6 enters, 0.6
        // then 0.4 exits, -0.6 then -0.4 enters, and -0.4 then -0.6 exits.
        val isExit =
            (lastScrollOffset >= HALF && currentScrollOffset < HALF && currentScrollOffset > 0) ||
                    (lastScrollOffset >= -HALF && currentScrollOffset < -HALF && currentScrollOffset < 0)

        when {
            isEnter -> {
                // Enter selects the previous page, wrapping 0 to 3, so page 1 goes to 0 with that
                // page's stored card index.
                val prevSelectedPage = if (currentSelectedPage - 1 >= 0) currentSelectedPage - 1 else 3
                selectCard(prevSelectedPage, pageCardIndexes[prevSelectedPage])
            }
            isExit -> {
                // Exit selects the next page, wrapping 3 back to 0.
                val nextSelectedPage = currentSelectedPage + 1
                val targetSelectedPage = if (nextSelectedPage > 3) 0 else nextSelectedPage
                selectCard(targetSelectedPage, pageCardIndexes[targetSelectedPage])
            }
        }
        // Stored after any page change, so the next call compares against this offset.
        lastScrollOffset = currentScrollOffset
    }

    /**
     * Reloads the four card lists and leaves app features, banners and the in-app message as they
     * are. Loaders that have already succeeded keep their data while reloading.
     */
    fun updateCardsOnResume(): Job = viewModelScope.launch {
        getWalletCards()
        getCreditCards()
        getBnplCards()
        getBankCards()
    }

    /**
     * Sync the per-page card index of the currently selected page.
     */
    fun syncCardIndex(page: Int, card: Int) {
        // Ignores other pages, negative indices and unchanged values. For example,
        // syncCardIndex(1, 2) while page 0 is selected does nothing.
        if (page == selectedPage.value && card >= 0 && card != selectedCard.value) {
            selectedCard.value = card
            pageCardIndexes[page] = card
        }
    }

    /**
     * Update the current page and, when given, its selected card index.
     */
    fun selectCard(page: Int, card: Int?) {
        // The page and card checks are separate, so a call can change just the page, just the
        // card, or both. The card is stored under the given page even when that page was already
        // selected.
        if (page >= 0 && page != selectedPage.value) selectedPage.value = page
        if (card != null && card >= 0 && card != selectedCard.value) {
            selectedCard.value = card
            pageCardIndexes[page] = card
        }
    }

    fun onCardClicked() {
        // Returns silently unless a page, a card and that card's entry all exist.
        val pageIndex = selectedPage.value ?: return
        val cardIndex = selectedCard.value ?: return
        val items = homeCards.value ?: return

        val select = items[pageIndex]?.data?.data?.getOrNull(cardIndex) ?: return
        firebase.logEvent(select.card.fireBaseEvent.orEmpty())
        insider.logEvent(select.card.insiderEvent.orEmpty())
        // The left action's disabled status also blocks card taps, and the left action's payload
        // is sent with the card's own featureName.
        if (handleDisabledAction()) return
        handleFeatureNavigation(
            featureActionType = select.card.featureName,
            cardNumber = select.card.mainValue.value,
            payload = leftAction.value?.payload
        )
    }

    fun cardActionTap() {
        // Same flow as onRightActionClicked, for the page-level action button of the selected
        // page.
        if (cardAction.value?.status?.value == StatusAppFeature.ENABLE) {
            firebase.logEvent(cardAction.value?.fireBaseEvent.orEmpty())
        }
        insider.logEvent(cardAction.value?.insiderEvent.orEmpty())
        handleFeatureNavigation(
            featureActionType = cardAction.value?.featureName ?: return,
            payload = cardAction.value?.payload
        )
        val message = cardAction.value?.status?.message
        if (!message.isNullOrBlank()) {
            mutableDialogEvents.value = Event(
                ErrorState(
                    message
                )
            )
        }
    }

    companion object {
        /**
         * The page offset at which onPageScrolled switches pages, checked on both the positive and
         * negative sides.
         */
        private const val HALF = 0.5f
    }
}
