/*
 * Presents the rename dialog: a non-empty name from the view's Save stream becomes an update
 * request, and a Cancel tap becomes a success state without any request. The update keeps the
 * item's id and pin state from view.params and changes only the alias; on success it then calls
 * the publish use case. render shows loading and closes the dialog when the state's close flag is
 * set.
 */
package com.prisalin.app.android.ui.bill.menu.recommendation

import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.RequestUpdateBillRecommendationDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseBillRecommendationUpdateDomain
import com.prisalin.app.android.slick.SlickPresenterUni

import usecase.TopUpRecommendationRepository
import usecase.TopUpRecommendationSource

import io.reactivex.Observable
import io.reactivex.Scheduler

import com.prisalin.app.android.slick.AnyPartialViewState

import billrecommendation.EditBillNameError
import billrecommendation.EditBillNameState
import billrecommendation.EditBillNameSuccess
import billrecommendation.EditBillNameView
import billrecommendation.UpdateRequested

class PresenterDialogEditBillName(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUpdateBillRecommendation: TopUpRecommendationRepository,
    private val useCaseUpdateBillPublish: TopUpRecommendationSource
) :
    SlickPresenterUni<EditBillNameView, EditBillNameState>(main, io) {


    override fun render(state: EditBillNameState, view: EditBillNameView) {
        view.setLoading(state.loading.value)

        if (state.close.value) {
            view.closeDialog()
        }
    }


    override fun bind(view: EditBillNameView) {
        // Empty text is dropped before any request or loading state. isNotEmpty lets whitespace
        // through, so a name of a single space is sent as is.
        val updateBillNameIntent =
            intent { selectNameInput(it) }.filter { isNameNotEmpty(it) }.flatMap { updateBillName(this, view, it) }

        val cancelIntent = intent { selectCancelIntent(it) }.map { toCancelResult(it) }
        reduce(
            EditBillNameState(), merge(updateBillNameIntent, cancelIntent)
        )
    }


    companion object {
        private fun selectNameInput(it: EditBillNameView) = it.nameInput

        private fun isNameNotEmpty(it: String): Boolean {
            return it.isNotEmpty()
        }

        private fun updateBillName(presenter: PresenterDialogEditBillName, view: EditBillNameView, it: String): Observable<AnyPartialViewState> {
                return presenter.useCaseUpdateBillRecommendation(
                    RequestUpdateBillRecommendationDomain(
                        recommendationType = RecommendationType.BILL,
                        pinned = view.params.isPinned,
                        alias = it,
                        id = view.params.id
                    )
                ).subscribeOn(presenter.ioScheduler)
                    .map { toUpdateSuccess(it) }
                    .doOnNext { publishBillUpdate(presenter, it) }
                    .onErrorReturn { toUpdateError(it) }
                    .startWith(UpdateRequested())
        }

        private fun toUpdateSuccess(it: ResponseBillRecommendationUpdateDomain): AnyPartialViewState = EditBillNameSuccess()

        private fun publishBillUpdate(presenter: PresenterDialogEditBillName, action: AnyPartialViewState) {
            presenter.useCaseUpdateBillPublish(Unit)
        }

        private fun toUpdateError(it: Throwable): AnyPartialViewState = EditBillNameError(it)

        private fun selectCancelIntent(it: EditBillNameView) = it.cancelClicks

        /**
         * Cancel emits the same EditBillNameSuccess as a finished save, so both paths feed the
         * reducer an identical partial state.
         */
        private fun toCancelResult(it: Any): AnyPartialViewState {
            return EditBillNameSuccess()
        }
    }
}
