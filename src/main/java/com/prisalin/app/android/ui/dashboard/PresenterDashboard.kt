/*
 * Runs the dashboard screen as a reactive presenter: bindIntents turns view intents, use-case
 * streams and deep links into PartialState actions, merges them and subscribes them against an
 * initial DashboardState, and render draws each resulting state onto the DashboardView. Slow work
 * is subscribed on the io scheduler and often observed on the main one, and most failures are
 * turned into error or no-op actions. Many render branches are gated by change flags or nullable
 * one-shot values. The PinAuthorization object is updated from two places: from state during
 * render, and directly when protected features load.
 */
package com.prisalin.app.android.ui.dashboard

import com.prisalin.app.android.analytics.model.event.AnalyticsEvent
import com.prisalin.app.android.domain.model.inappmessage.action.UrlActionData
import com.prisalin.app.android.domain.model.pin.feature.NavigationKey
import com.prisalin.app.android.domain.model.pin.feature.PinFeatureType
import com.prisalin.app.android.domain.model.service.ServiceTypeDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarColor
import com.prisalin.app.android.domain.model.transaction.SearchQueryDomain
import com.prisalin.app.android.domain.model.transaction.TransactionsResponse
import com.prisalin.app.android.domain.model.transaction.draft.DraftsResponse
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.domain.usecase.badge.BadgeDeletePublisher
import com.prisalin.app.android.domain.usecase.badge.BadgeStreamUseCase
import com.prisalin.app.android.domain.usecase.dashboard.UseCaseUsersDashboardUsersConfig
import com.prisalin.app.android.domain.usecase.dashboard.feed.UseCaseFeeds
import com.prisalin.app.android.domain.usecase.feedback.UseCaseFeedbackCategory
import com.prisalin.app.android.domain.usecase.inappmessage.UseCaseInAppMessage
import com.prisalin.app.android.domain.usecase.inappmessage.UseCaseInAppMessageRead
import com.prisalin.app.android.domain.usecase.pin.feature.PinProtectedFeaturesUseCase
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.transaction.TransactionFilter
import com.prisalin.app.android.domain.usecase.transaction.UseCaseRecentTransactions
import com.prisalin.app.android.domain.usecase.transaction.UseCaseTransactionDraft
import com.prisalin.app.android.domain.usecase.wallet.UseCaseWalletBalance
import com.prisalin.app.android.intent.handler.IntentData
import com.prisalin.app.android.intent.handler.IntentType
import com.prisalin.app.android.intent.handler.UriIntentHandler
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.ui.card.UseCaseSuccessC2CStream
import com.prisalin.navigation.model.bill.PaymentDetailResponseDomain
import com.prisalin.pin_security.PinAuthorization
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction

/**
 * Takes the main and io schedulers for the base presenter, plus the use cases, trackers and
 * helpers the dashboard streams draw on. Two AnalyticsTracker instances are injected: tracker
 * records the pull-to-refresh event, and firebase receives the sendEvent calls.
 */
class PresenterDashboard(
    main: Scheduler,
    io: Scheduler,
    private val useCaseRecentTransactions: UseCaseRecentTransactions,
    private val useCaseFeeds: UseCaseFeeds,
    private val imageLoader: ImageLoader,
    private val useCaseWalletBalance: UseCaseWalletBalance,
    private val useCaseTransactionDraft: UseCaseTransactionDraft,
    private val tracker: AnalyticsTracker,
    private val useCaseUsersDashboardUsersConfig: UseCaseUsersDashboardUsersConfig,
    private val uriIntentHandler: UriIntentHandler,
    private val useCaseInAppMessage: UseCaseInAppMessage,
    private val useCaseInAppMessageRead: UseCaseInAppMessageRead,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseBadgeStream: BadgeStreamUseCase,
    private val useCaseBadgeDeletePublish: BadgeDeletePublisher,
    private val useCaseSuccessC2CStream: UseCaseSuccessC2CStream,
    private val firebase: AnalyticsTracker,
    private val useCaseGetPinProtectedFeaturesStatus: PinProtectedFeaturesUseCase,
    private val authorization: PinAuthorization,
    private val useCaseFeedbackCategory: UseCaseFeedbackCategory
) : SlickPresenterUni<DashboardView, DashboardState>(main, io) {

    /**
     * Called with each new state. Most branches act only when a matching change flag is true or a
     * value is non-null, so parts of the screen whose data did not change are not redrawn.
     * Refreshing, wallet-loading, error, transactions-loading and feedback categories are pushed
     * on every call.
     */
    override fun render(state: DashboardState, view: DashboardView) {
        // Whenever the state holds protected features, each render call hands them to the
        // authorization object again, not just the first time.
        state.protectedFeatures?.let {
            authorization.setProtectedFeatures(it)
        }
        // An empty feed list is skipped, so the view keeps whatever feeds it was already showing.
        state.feeds.value.takeIf { it.isNotEmpty() }?.let { view.showFeeds(it) }
        if (state.walletBalanceChanged.value) view.showWalletBalance(state.walletBalance)
        if (state.walletErrorChanged.value) view.showWalletError(state.walletError)
        view.setRefreshing(state.isRefreshing)
        view.setWalletLoading(state.isWalletLoading)
        view.showError(state.error)
        view.setTransactionsLoading(state.transactionsLoading.value)
        if (state.userConfigChanged.value) view.showUserConfig(state.userConfig)
        if (state.bannersChanged.value) view.showBanners(state.banners)
        // Feed items and transaction items are put into one timeline, ordered by each item's
        // data.order.
        if (state.itemsChanged.value) {
            val newsList = mutableListOf<Pair<Number, Any>>()
            state
                .feedItems
                ?.map { it.data.order to it }
                .run {
                    // feedItems may be null; it is treated as an empty list so the transaction
                    // items are still shown.
                    this ?: emptyList()
                }.let {
                    newsList += it
                }
            state
                .transactionItems
                .map { it.data.order to it }.let {
                    newsList += it
                }
            // Sorting uses order.toInt(), so a fractional order is truncated first. sortedBy is
            // stable, so when orders are equal, feed items stay ahead of transactions. For
            // example, feed orders 3 and 1 with a transaction at order 1 give: feed 1, transaction
            // 1, feed 3.
            newsList.sortedBy { it.first.toInt() }.map {
                // Every paired item is cast to this type before being handed to the view, so the
                // feed and transaction item classes must both be of it.
                it.second as h.m.a.k.a
            }.let {
                view.showItems(it.toMutableList(), imageLoader)
            }
        }

        // Only TRANSACTION_DETAIL intents lead anywhere. The data is cast with as?, so a payload
        // of another type reaches the view as null.
        state.intentData.value?.run {
            when (type) {
                IntentType.TRANSACTION_DETAIL -> {
                    view.navigateToTransactionDetail(data as? PaymentDetailResponseDomain)
                }
                else -> {
                }
            }
        }
        // Clears the pending intent in the handler when the state asks for it, after any
        // navigation above has run.
        if (state.clearIntent.value) uriIntentHandler.clear()
        // A change with a null message hides the in-app message; a non-null one shows it.
        if (state.inAppMessageChanged.value) {
            state.inAppMessage.value?.let {
                view.showInAppMessage(it)
            } ?: view.hideInAppMessage()
        }
        // Nothing happens when the action has no type. URL actions open inside the app when the
        // view says it can, and in the browser otherwise. Every other type is routed to service
        // navigation.
        state.inAppMessageAction.value?.run {
            type?.let {
                when (it) {
                    ServiceTypeDomain.URL -> {
                        if (view.canOpenInApp((data as? UrlActionData)?.url)) view.openInApp((data as? UrlActionData)?.url) else view.openInBrowser((data as? UrlActionData)?.url)
                    }
                    else -> view.navigateToService(it)
                }
            }
        }

        view.setFeedbackCategories(state.feedbackCategories)
        // Among the badge keys, only SETTINGS has a visible effect here; all others are ignored.
        state.badges?.forEach { navigationTO ->
            when (navigationTO.key) {
                NavigationKey.SETTINGS -> {
                    view.showSettingsBadge()
                }
                else -> {
                }
            }
        }
        // Dialogs are dismissed before the list scrolls to the top.
        if (state.shouldDismiss.value) {
            view.dismissDialogs()
            view.scrollToTop()
        }

        state.c2cPayment.value?.let { view.showC2CReceipt(it) }
        // URL and GAME banners act only when the url is non-empty, and every other type navigates
        // to its service. The pin check below sits inside this block, so a pin prompt can only
        // appear while a banner action is present.
        state.banner.value?.run {
            when (type) {
                ServiceTypeDomain.URL -> {
                    (data as? UrlActionData)?.url?.takeIf { it.isNotEmpty() }?.let { view.openBannerUrl(it) }
                }
                ServiceTypeDomain.GAME -> {
                    (data as? UrlActionData)?.url?.takeIf { it.isNotEmpty() }?.let { view.openGame(it) }
                }
                else -> view.navigateToService(type)
            }
            // NONE means no pin verification is requested
            state.pinType.value?.takeIf { it != PinFeatureType.NONE }?.let {
                // OTP shows the OTP screen, and any other non-NONE type shows the pin screen.
                when (it) {
                    PinFeatureType.OTP -> view.showOtp()
                    else -> view.showPin()
                }
            }
        }
    }

    /**
     * Builds one stream per source and merges them all into the state subscription at the end. The
     * view intent streams are obtained through command.
     */
    override fun bindIntents(view: DashboardView) {
        // Despite its name, this query is passed to the recent-transactions request. It asks for
        // page 0 with 10 items, newest creationDate first. The drafts request uses its own query
        // with only the default filter.
        val draftsSearchQueryTO = SearchQueryDomain(
            sort = listOf(mapOf("field" to "creationDate", "order" to "desc")),
            page = 0,
            size = 10,
            filter = TransactionFilter.defaultFilter()
        )
        // Shared, so the wallet request and the drafts-and-transactions request hang off one
        // subscription to the load intent and each fire once per load.
        val onLoadDashboard = command { it.loadDashboardIntent() }
            .map { Unit }
            .share()

        val onWalletBalance = onLoadDashboard
            .flatMap {
                useCaseWalletBalance.execute(Unit)
                    .subscribeOn(ioScheduler)
                    .map<PartialState<DashboardState>> { ActionWalletBalance(it.amount) }
                    .onErrorReturn {
                        // A failure becomes an error action instead of ending the stream, so later
                        // loads can still fetch the balance.
                        ActionWalletBalanceError(it)
                    }
            }

        val onPullToRefresh = command { it.pullToRefreshIntent() }
            .doOnNext {
                // Only tracks the event and emits a refresh action; no request is made from this
                // stream.
                tracker.track(AnalyticsEvent("korr3v"))
            }.map<PartialState<DashboardState>> { ActionRefresh() }

        // Each load requests drafts and recent transactions and pairs their results.
        val onDraftsAndTransactionsStates = onLoadDashboard.flatMap {
            val draftsRequest = useCaseTransactionDraft.execute(
                SearchQueryDomain(filter = TransactionFilter.defaultFilter())
            ).subscribeOn(ioScheduler).onErrorReturn {
                // Errors on either side become empty responses, so one failing request does not
                // stop zip from emitting and the other side's data is still shown.
                DraftsResponse()
            }
            val transactionsRequest =
                useCaseRecentTransactions.execute(draftsSearchQueryTO)
                    .toObservable().subscribeOn(ioScheduler).onErrorReturn {
                        TransactionsResponse()
                    }
            // zip pairs emissions by index, so one combined result appears only once both requests
            // have emitted.
            Observable.zip(
                draftsRequest,
                transactionsRequest,
                BiFunction<DraftsResponse, TransactionsResponse, DraftsAndTransactions> { draftsResponse, transactionsResponse ->
                    DraftsAndTransactions(draftsResponse.drafts, transactionsResponse.transactions)
                }
            )
        }.share()

        // Unlike the wallet and transactions, feeds are requested as soon as the merged stream is
        // subscribed, not on the load intent. The loading action is emitted first.
        val onFeedsStates = useCaseFeeds
            .execute(Unit).subscribeOn(ioScheduler)
            .map<PartialState<DashboardState>> {
                ActionFeeds(it, imageLoader)
            }.onErrorReturn {
                ActionError(it)
            }.startWith(ActionFeedsLoading())

        val onDraftListStates =
            onDraftsAndTransactionsStates.map<PartialState<DashboardState>> { ActionDraftsAndTransactions(it.transactions, it.drafts, imageLoader) }
                .startWith(ActionFeedsLoading())

        val onMessage = command { it.messageIntent() }
            .map<PartialState<DashboardState>> { ActionMessage(it) }

        // startWith comes before onErrorReturn here, so the loading action is always emitted first
        // and any failure is replaced by the config error action.
        val onUserConfig = useCaseUsersDashboardUsersConfig
            .execute(Unit)
            .subscribeOn(ioScheduler)
            .map<PartialState<DashboardState>> {
                ActionUserConfig(it.features, imageLoader, it.banners)
            }.startWith(ActionUserConfigLoading())
            .onErrorReturn {
                ActionUserConfigError(imageLoader)
            }.observeOn(mainScheduler)

        // Only intent payloads other than the "EMPTY" placeholder are handled
        val onDeepLink = uriIntentHandler
            .intents()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .filter { (it as? String) != "EMPTY" }
            .filter { it is IntentData }
        // The filter above lets only IntentData through, so this cast cannot throw.
        val startDeepLinkSession = onDeepLink.map {
            it as IntentData
        }.map<PartialState<DashboardState>> {
            ActionIntent(it)
        }.doOnNext {
            // Each intent is marked consumed in the handler as soon as it has been turned into an
            // action.
            uriIntentHandler.consume()
        }

        // Taken straight from the view rather than through command.
        val onClickImageInAppMessage = view.closeInAppMessageIntent().map<PartialState<DashboardState>> {
            ActionCloseInAppMessage()
        }.subscribeOn(ioScheduler).observeOn(mainScheduler)

        // Fetched once on subscription. A failure becomes a no-op action, so the screen simply
        // shows no message.
        val onInAppMessage = useCaseInAppMessage
            .execute(Unit)
            .subscribeOn(ioScheduler)
            .map<PartialState<DashboardState>> {
                ActionInAppMessage(it)
            }.onErrorReturn {
                ActionNone()
            }
            .observeOn(mainScheduler)

        val onDismiss = command { it.dismissIntent() }
            .map<PartialState<DashboardState>> {
                ActionDismiss()
            }

        // Each read intent starts its own request. Failures become no-op actions, so the intent
        // stream keeps running.
        val onInAppMessageRead = command { it.inAppMessageReadIntent() }
            .flatMap {
                useCaseInAppMessageRead.execute(it)
                    .subscribeOn(ioScheduler)
                    .map<PartialState<DashboardState>> { ActionInAppMessageRead() }
                    .onErrorReturn { ActionNone() }
                    .observeOn(mainScheduler)
            }.map<PartialState<DashboardState>> { it }

        val onInAppMessageClick = command { it.inAppMessageClickIntent() }
            .map<PartialState<DashboardState>> {
                ActionInAppMessageClick(it.id, it.action)
            }

        // Each color change is published as a side effect; the state is not changed.
        val onStatusBarColor = command { it.statusBarColor().changes() }
            .doOnNext {
                useCaseStatusBarColorPublisher.execute(StatusBarColor(it))
            }.map<PartialState<DashboardState>> {
                ActionNone()
            }.observeOn(mainScheduler)

        // Badge updates arrive while the stream runs and end up in state.badges, which render
        // checks for SETTINGS.
        val onBadgeCountRealtime = useCaseBadgeStream.execute(Unit)
            .subscribeOn(ioScheduler)
            .map<PartialState<DashboardState>> {
                ActionBadges(it)
            }

        // Clicking a feature deletes that feature's badge through the publisher; the state is not
        // changed.
        val feedFeatureOnClick = command { it.featureClickIntent() }
            .doOnNext { featureKey -> useCaseBadgeDeletePublish.execute(featureKey) }
            .map<PartialState<DashboardState>> { ActionNone() }

        val onReset = command { it.resetIntent() }
            .map<PartialState<DashboardState>> {
                ActionReset()
            }

        // Each successful card-to-card payment becomes an action that render shows as a receipt.
        val onPaymentCard2Card = useCaseSuccessC2CStream.execute(Unit)
            .map<PartialState<DashboardState>> {
                ActionC2CSuccess(it)
            }

        // Forwards view-requested events to the firebase tracker unchanged.
        val onTrackEvent = command { it.trackEventIntent() }
            .doOnNext {
                firebase.sendEvent(it)
            }.map<PartialState<DashboardState>> { ActionNone() }

        // Known mini-app service types map to fixed event names. Types without a name yield null,
        // so no event is sent.
        val onFeedsMiniAppClicked = command { it.miniAppClickIntent() }
            .doOnNext { item ->
                when (item) {
                    ServiceTypeDomain.BILL -> "MiniApps_Bill_btn_Prsd"
                    ServiceTypeDomain.C2C -> "MiniApps_C2C_btn_Prsd"
                    ServiceTypeDomain.TOP_UP -> "MiniApps_TopUp_btn_Prsd"
                    ServiceTypeDomain.INTERNET_PACKAGE -> "MiniApps_InternetPkg_btn_Prsd"
                    ServiceTypeDomain.MOBILE_BILL -> "MiniApps_MobileBill_btn_Prsd"
                    ServiceTypeDomain.TOLL -> "MiniApps_Toll_btn_Prsd"
                    ServiceTypeDomain.CONGESTION -> {
                        "MiniApps_Congestion_btn_Prsd"
                    }
                    else -> null
                }?.run {
                    firebase.sendEvent(this)
                }
            }.map<PartialState<DashboardState>> {
                ActionNone()
            }

        // Sends two events per click: the fixed banner event with the action type as a parameter,
        // then the banner's own event name with no parameters. The click then becomes an action
        // that render's banner branch handles.
        val freeSpaceBannerOnClick = command { it.bannerClickIntent() }
            .doOnNext {
                firebase.sendEvent(
                    "Home_FreeSpaceBanner_Prsd",
                    mapOf("action" to it.type.toString())
                )
                firebase.sendEvent(it.eventName, emptyMap())
            }.map<PartialState<DashboardState>> {
                ActionBannerClick(it)
            }

        // The features are handed to authorization on the main thread as soon as they arrive, and
        // are also passed into the action together with authorization.
        val onProtectedFeatures = command { it.loadProtectedFeaturesIntent() }.flatMap {
            useCaseGetPinProtectedFeaturesStatus.execute(Unit)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnNext { response ->
                    authorization.setProtectedFeatures(response.features)
                }
                .map<PartialState<DashboardState>> {
                    ActionProtectedFeatures(it.features, authorization)
                }.onErrorReturn {
                    ActionError(it)
                }
        }

        // A null category list becomes an empty one, so the view always receives a list.
        val onFeedbackCategories = command { it.loadFeedbackCategoriesIntent() }.flatMap {
            useCaseFeedbackCategory.execute(Unit)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map<PartialState<DashboardState>> {
                    ActionFeedbackCategories(it.categories ?: emptyList())
                }.onErrorReturn {
                    ActionError(it)
                }
        }

        // Starts from a default DashboardState and feeds it every partial state from the merged
        // streams. merge gives no priority between sources: actions apply in the order they
        // arrive.
        subscribe(
            DashboardState(),
            merge(
                onWalletBalance,
                onPullToRefresh,
                onMessage,
                onUserConfig,
                startDeepLinkSession,
                onClickImageInAppMessage,
                onInAppMessage,
                onDismiss,
                onInAppMessageClick,
                onInAppMessageRead,
                onStatusBarColor,
                onBadgeCountRealtime,
                feedFeatureOnClick,
                onReset,
                onPaymentCard2Card,
                onTrackEvent,
                onFeedsMiniAppClicked,
                freeSpaceBannerOnClick,
                onFeedsStates,
                onDraftListStates,
                onProtectedFeatures,
                onFeedbackCategories
            )
        )
    }

}
