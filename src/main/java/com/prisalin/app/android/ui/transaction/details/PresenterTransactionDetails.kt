/*
 * Presenter that fills a transaction details screen from several sources: a transaction fetched by
 * id, a payment detail passed in directly, a draft fetched by id, and share and status bar clicks
 * from the view. bindIntents merges these result streams into bindState, starting from a fresh
 * TransactionDetailsState, and render pushes each resulting state to the view. Each one-shot
 * source is wrapped in Observable.just and filtered, so a missing id or a null payment detail
 * emits nothing. Use case failures become DetailsError results instead of ending the merged
 * stream.
 */
package com.prisalin.app.android.ui.transaction.details

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.toDomain
import com.prisalin.app.android.domain.model.transaction.detail.InAppRedirectDetailDeepLinkDomain
import com.prisalin.app.android.domain.model.transaction.detail.ResponseTransactionDetailsDomain
import com.prisalin.app.android.domain.usecase.statusbar.StatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.transaction.DraftDetailUseCase
import com.prisalin.app.android.domain.usecase.transaction.detail.TransactionDetailUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.SlickResult
import com.prisalin.navigation.model.bill.PaymentDetailResponseDomain
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

class PresenterTransactionDetails(
    main: Scheduler,
    io: Scheduler,
    private val useCaseTransactionDetails: TransactionDetailUseCase,
    private val firebase: AnalyticsTracker,
    private val useCaseStatusBarColorPublisher: StatusBarColorPublisher,
    private val useCaseDraftDetail: DraftDetailUseCase,
    private val transactionId: String?,
    private val paymentDetail: PaymentDetailResponseDomain?,
    private val draftId: String?
) : SlickPresenterUni<TransactionDetailsView, TransactionDetailsState>(main, io) {
    /**
     * Nothing is shown while the state reports loading. Otherwise draft details are shown only
     * when the draft flag is set, progress is updated, any error goes to handleError, and the view
     * closes when the closed flag is set. The `!!` on each flag means those values must be
     * non-null by the time render runs.
     */
    override fun render(state: TransactionDetailsState, view: TransactionDetailsView) {
        if (!state.isLoading().value!!) {
            if (state.isDraftVisible().value!!)
                view.showDraftDetails(state.draftDetails())
            view.showProgress(state.isProgressVisible().value!!)
            state.error().value?.let(view::handleError)
            if (state.isClosed().value!!)
                view.close()
        }
    }

    /**
     * Subscribes the five intent and result streams for this view and binds them into one state.
     */
    override fun bindIntents(view: TransactionDetailsView) {
        // The transaction and draft fetches run on ioScheduler and switch to mainScheduler.
        // onErrorReturn sits inside flatMap, so a failed call yields a single error result and the
        // merged stream keeps running. For example, a null transactionId becomes "" through
        // orEmpty, fails TransactionIdFilter, and no fetch is made.
        bindState(
            TransactionDetailsState(), mergeIntents(
                Observable.just(transactionId.orEmpty())
                    .filter(TransactionIdFilter)
                    .flatMap { txnId ->
                        useCaseTransactionDetails.run(txnId)
                            .subscribeOn(ioScheduler)
                            .map(DetailSuccessMapper)
                            .onErrorReturn(DetailErrorMapper)
                            .observeOn(mainScheduler)
                    },
                intent(ShareClickSelector)
                    .doOnNext { firebase.logEvent("transaction_share_btn") }
                    .map(ShareClickMapper),
                Observable.just(Pair(true, paymentDetail))
                    .filter(HasPaymentDetailFilter)
                    .map(PaymentDetailExtractor)
                    .map(PaymentDetailToState),

                intent(StatusBarClickSelector)
                    .doOnNext { useCaseStatusBarColorPublisher.run(StatusBarDomain(it)) }
                    .map(StatusBarColorMapper)
                    .observeOn(ioScheduler),
                Observable.just(draftId.orEmpty())
                    .filter(NonEmptyStringFilter)
                    .flatMap { txnId ->
                        useCaseDraftDetail.run(txnId)
                            .subscribeOn(ioScheduler)
                            .map(DraftDetailSuccessMapper)
                            .onErrorReturn(DraftDetailErrorMapper)
                            .observeOn(mainScheduler)
                    }
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
            )
        )
    }

    /**
     * Drops the id when transactionId was null or empty, so the details use case is never called
     * with "".
     */
    private object TransactionIdFilter : Predicate<String> {
        override fun test(t: String): Boolean = t.isNotEmpty()
    }

    /**
     * Same check for draftId: a null draftId becomes "" and is dropped here.
     */
    private object NonEmptyStringFilter : Predicate<String> {
        override fun test(t: String): Boolean = t.isNotEmpty()
    }

    /**
     * Wraps a fetched transaction as DetailsLoaded. DraftDetailSuccessMapper does the same for
     * drafts, so both reach the state the same way.
     */
    private object DetailSuccessMapper : Function<ResponseTransactionDetailsDomain, SlickResult<TransactionDetailsState>> {
        override fun apply(t: ResponseTransactionDetailsDomain): SlickResult<TransactionDetailsState> = DetailsLoaded(t)
    }

    /**
     * Turns a failure into a DetailsError result, which carries the Throwable into the state for
     * render to pass to handleError.
     */
    private object DetailErrorMapper : Function<Throwable, SlickResult<TransactionDetailsState>> {
        override fun apply(t: Throwable): DetailsError = DetailsError(t)
    }

    /**
     * The `!!` relies on HasPaymentDetailFilter running earlier in the chain, since that filter
     * drops pairs whose second value is null. Reordering these steps would throw here.
     */
    private object PaymentDetailExtractor : Function<Pair<Boolean, PaymentDetailResponseDomain?>, PaymentDetailResponseDomain> {
        override fun apply(t: Pair<Boolean, PaymentDetailResponseDomain?>): PaymentDetailResponseDomain = t.second!!
    }

    /**
     * The Boolean in the pair is never read. Only the null check on the payment detail decides
     * whether it passes.
     */
    private object HasPaymentDetailFilter : Predicate<Pair<Boolean, PaymentDetailResponseDomain?>> {
        override fun test(t: Pair<Boolean, PaymentDetailResponseDomain?>): Boolean = t.second != null
    }

    /**
     * Supplies the view's share click subject. Each click logs "transaction_share_btn" before it
     * is mapped.
     */
    private object ShareClickSelector : SlickPresenterUni.IntentProvider<String, TransactionDetailsView> {
        override fun provide(view: TransactionDetailsView): PublishSubject<String> = view.shareClicks()
    }

    /**
     * The clicked string is ignored, and every click yields a ShareRequested result.
     */
    private object ShareClickMapper : Function<String, SlickResult<TransactionDetailsState>> {
        override fun apply(t: String): SlickResult<TransactionDetailsState> = ShareRequested()
    }

    /**
     * Takes the subject from the view's statusBarClicks publisher. Each emitted Int is also
     * wrapped in StatusBarDomain and sent to the status bar color publisher.
     */
    private object StatusBarClickSelector : SlickPresenterUni.IntentProvider<Int, TransactionDetailsView> {
        override fun provide(view: TransactionDetailsView): PublishSubject<Int> = view.statusBarClicks().publisher
    }

    /**
     * Drops the Int. The result only signals that a status bar color was requested.
     */
    private object StatusBarColorMapper : Function<Int, SlickResult<TransactionDetailsState>> {
        override fun apply(t: Int): SlickResult<TransactionDetailsState> = StatusBarColorRequested()
    }

    private object DraftDetailSuccessMapper : Function<ResponseTransactionDetailsDomain, SlickResult<TransactionDetailsState>> {
        override fun apply(t: ResponseTransactionDetailsDomain): SlickResult<TransactionDetailsState> = DetailsLoaded(t)
    }

    private object DraftDetailErrorMapper : Function<Throwable, SlickResult<TransactionDetailsState>> {
        override fun apply(t: Throwable): DetailsError {
            return DetailsError(t)
        }
    }

    /**
     * Converts a passed-in payment detail into the same DetailsLoaded result a fetched transaction
     * produces, so render treats both alike. billId is always null for this source.
     */
    private object PaymentDetailToState :
        Function<PaymentDetailResponseDomain, SlickResult<TransactionDetailsState>> {
        override fun apply(t: PaymentDetailResponseDomain): SlickResult<TransactionDetailsState> {
            return DetailsLoaded(
                ResponseTransactionDetailsDomain(
                    billId = null,
                    status = t.status,
                    color = t.color,
                    imageId = t.imageId,
                    title = t.title,
                    amount = t.amount,
                    message = t.message,
                    activityInfo = t.activityInfo.toDomain(),
                    shareEnable = t.isShareEnable,
                    backEnable = t.isBackEnable,
                    autoDirect = t.autoDirect,
                    redirectDetail = t.redirectDetail?.run {
                        // A null redirectDetail stays null. Otherwise its text, path, method and
                        // data are copied into a deep-link domain object.
                        InAppRedirectDetailDeepLinkDomain(
                            text = text,
                            path = path,
                            method = method,
                            data = data
                        )
                    }
                )
            )
        }
    }
}
