/*
 * Turns check-update intents from the view into results and draws each resulting state back onto
 * the view. Clicks, auto-checks and retries trigger a versions request, and refresh yields a ready
 * result. The three result streams are merged and handed to subscribe with a default-constructed
 * initial state.
 */
package com.prisalin.app.android.ui.setting.update

import com.prisalin.app.android.domain.usecase.update.ApiVersionsUseCase
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler

class PresenterCheckUpdate constructor(main: Scheduler, io: Scheduler, private val useCaseApiVersions: ApiVersionsUseCase) : SlickPresenterUni<CheckUpdateView, PresenterCheckUpdateState>(main, io) {

    override fun bindIntents(view: CheckUpdateView) {
        // A click, a retry or the automatic check requests the API versions, starting with a loading result
        val onUpdateClick = intent(ViewClickSelector)
                .mergeWith(intent(ViewObservableSelector).map(UnitMapper))
                .mergeWith(intent(ViewRetryObservableSelector).map { Unit })
                .flatMap {
                    // flatMap does not cancel earlier requests, so rapid clicks run overlapping
                    // calls whose results may interleave.
                    useCaseApiVersions.execute(Unit)
                            .subscribeOn(ioScheduler)
                            .map(ApiVersionsStateMapper)
                            .onErrorReturn(ErrorStateMapper)
                            .startWith(LoadingSource())
                            .observeOn(mainScheduler)
                }
        val onIdle = intent(ViewRefreshObservableSelector)
                .map(ReadyStateMapper)
        // Retry yields a loading result here; its use case call comes from the update-click chain.
        val onRetry = intent(ViewRetryObservableSelector)
                .map(LoadingStateMapper)
        subscribe(PresenterCheckUpdateState(), merge(onUpdateClick, onIdle, onRetry))
    }

    override fun render(state: PresenterCheckUpdateState, view: CheckUpdateView) {
        view.showLoading(state.loading.value)
        if (state.latest != null) {
            view.showLatest(state.latest!!)
        }
        if (state.showChangelog.value) {
            // The changelog opens only when the flag is set and a URL is present; the store check
            // below follows the same rule.
            if (state.changelogUrl != null) {
                view.openChangelog(state.changelogUrl!!)
            }
        }
        if (state.showStore.value) {
            if (state.storeUrl != null) {
                view.openStore(state.storeUrl!!)
            }
        }
        if (state.error.value != null) {
            view.showError(true)
        }
    }

}
