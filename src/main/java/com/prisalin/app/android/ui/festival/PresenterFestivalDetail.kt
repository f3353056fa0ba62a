/*
 * Drives the festival detail screen by turning view intents into result streams and rendering each
 * resulting FestivalDetailState back onto the view. A load fetches the user score first and then
 * the festival detail, combining them into one result. Other intents fetch the PIN-protected
 * feature status, fetch feedback categories, publish status bar colours or pass a retried item
 * straight through. bindIntents merges every stream and starts it from an empty
 * FestivalDetailState, and render then runs for each state. Requests subscribe on the io
 * scheduler, and the protected-feature, feedback and status bar streams switch back to the main
 * scheduler.
 */
package com.prisalin.app.android.ui.festival

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.usecase.feedback.FeedbackCategoryUseCase
import com.prisalin.app.android.domain.usecase.festival.FestivalDetailUseCase
import com.prisalin.app.android.domain.usecase.festival.FestivalScoreUseCase
import com.prisalin.app.android.domain.usecase.security.features.PinProtectedFeaturesUseCase
import com.prisalin.app.android.domain.usecase.statusbar.StatusBarColorPublisher
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.SlickResult
import com.prisalin.pin_security.PinAuthorization
import io.reactivex.Scheduler

class PresenterFestivalDetail constructor(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUserFestivalScore: FestivalScoreUseCase,
    private val useCaseUserFestivalDetail: FestivalDetailUseCase,
    private val useCaseStatusBarColorPublisher: StatusBarColorPublisher,
    private val useCaseFeedbackCategory: FeedbackCategoryUseCase,
    private val useCaseGetPinProtectedFeaturesStatus: PinProtectedFeaturesUseCase,
    private val authorization: PinAuthorization
) : SlickPresenterUni<FestivalDetailView, FestivalDetailState>(main, io) {
    override fun render(state: FestivalDetailState, view: FestivalDetailView) {
        // Loading
        view.setLoading(state.loading.value)

        // Without festival detail the error is shown on the page, otherwise it goes to the default handler
        if (state.festivalDetail == null) {
            state.error.value?.let { view.showError(it) }
        } else {
            state.error.value?.let { err ->
                view.handleError(err)
            }
        }

        // Score
        state.score?.let { view.showScore(it) }

        //showUserScoreDescription
        state.userScore.let {
            // A null userScore skips both descriptions, while a null field inside it is sent as an
            // empty string.
            it?.run {
                view.setGeneralDescription(generalDescription ?: "")
                view.setBalanceDescription(balanceDescription ?: "")
            }
        }

        // Festival Detail
        state.festivalDetail?.run {
            view.setHeaderImage(headerImg ?: "")
            view.setDescription(description ?: "")
            view.setFooterImage(footerImg ?: "")
            // Null images, description or items reach the view as empty values, never as null.
            view.setItems(items ?: emptyList())
        }


        state.item.value?.let {
            view.showItem(it)
        }

        // Content shows only when both detail and score are set; a failed score request yields an
        // error instead of a detail, so the content stays hidden.
        if (state.festivalDetail != null && state.score != null) {
            view.showContent()
        }

        if (state.protectedFeaturesOpen.value) {
            view.showProtectedFeatures()
        }

        // An empty category list makes no view call at all.
        state.feedbackCategories.value.takeIf { it.isNotEmpty() }?.let {
            view.showFeedbackCategories(it)
        }
    }

    override fun bindIntents(view: FestivalDetailView) {
        // switchMap drops an in-flight load when a new load intent arrives. A score failure
        // becomes an ErrorResult, so the detail request still runs; for example, score fails and
        // detail succeeds, and only that score ErrorResult is emitted.
        val loadData = view.loadIntent.switchMap {
            useCaseUserFestivalScore.execute(Unit)
                .subscribeOn(ioScheduler)
                .map { UserScoreResult(it) as SlickResult<FestivalDetailState> }
                .onErrorReturn { ErrorResult(it) }
                .switchMap { userScoreData ->
                    useCaseUserFestivalDetail.execute(Unit)
                        .subscribeOn(ioScheduler)
                        .map {
                            // If the score request failed, userScoreData is an ErrorResult, and
                            // that error is emitted in place of the detail result.
                            if (userScoreData is ErrorResult<*>) userScoreData
                            else FestivalDetailResult(
                                festivalDetail = it,
                                score = (userScoreData as? UserScoreResult)?.userScore
                            ) as SlickResult<FestivalDetailState>
                        }
                        .onErrorReturn { ErrorResult(it) }
                }
                .onErrorResumeNext(ReloadOnErrorFunction())
        }

        val loadItem = view.retryIntent
            .map {
                // The retried item becomes a result directly, with no request.
                FestivalItemResult(it) as SlickResult<FestivalDetailState>
            }

        val statusBar = eventsOf { it.statusBarColor.publisher }
            .doOnNext {
                // Publishing is a side effect only; each colour then maps to an EmptyResult that
                // carries no data.
                useCaseStatusBarColorPublisher.execute(StatusBarDomain(it))
            }.map {
                EmptyResult() as SlickResult<FestivalDetailState>
            }
            .observeOn(mainScheduler)


        val protectedFeatures = eventsOf(FestivalDetailView::protectedFeaturesIntent)
            .switchMap {
                useCaseGetPinProtectedFeaturesStatus.execute(Unit)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .doOnNext {
                        // The feature list reaches the authorization object on the main scheduler
                        // before the result is emitted.
                        authorization.updateFeatures(it.features)
                    }.map {
                        ProtectedFeaturesResult() as SlickResult<FestivalDetailState>
                    }.onErrorReturn {
                        // Errors become results inside switchMap, so a failure ends only this
                        // request and later intents still trigger new ones.
                        ErrorResult<FestivalDetailState>(it)
                    }
            }
        val feedbackIntent = eventsOf(FestivalDetailView::feedbackCategoryIntent).switchMap {
            useCaseFeedbackCategory.execute(Unit)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .map {
                    FeedbackCategoriesResult(it.categories) as SlickResult<FestivalDetailState>
                }.onErrorReturn {
                    ErrorResult<FestivalDetailState>(it)
                }
        }
        // Every stream shares this one starting state.
        start(
            FestivalDetailState(),
            mergeIntents(
                loadData,
                loadItem,
                statusBar,
                protectedFeatures,
                feedbackIntent
            )
        )
    }

}
