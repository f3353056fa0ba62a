/*
 * Turns contract-detail requests from the view into view states through UseCaseContractDetail.
 * bindView listens to the view's submitSubject and, for each request, runs the use case on the io
 * scheduler. Each request emits a loading state first, then either a loaded or an error partial
 * state. render pushes the current ContractDetailState back to the view, including a flag that
 * makes the view fire the next request.
 */
package com.prisalin.app.android.ui.credit.installment.detail

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.domain.model.credit.installment.detail.RequestContractDetailDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.ResponseContractDetailDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import contractdetail.ContractDetailError
import contractdetail.ContractDetailLoaded
import contractdetail.ContractDetailLoading
import contractdetail.ContractDetailState
import contractdetail.ContractDetailView
import mi.UseCaseContractDetail
import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterContractDetail(
    main: Scheduler,
    io: Scheduler,
    private val useCaseContractDetail: UseCaseContractDetail
) : SlickPresenterUni<ContractDetailView, ContractDetailState>(main, io) {

    override fun bindView(view: ContractDetailView) {
        val subscriptions =
            intent(::extractSubject).flatMap { requestContractDetail(this, it) }

        subscribe(ContractDetailState(), subscriptions)
    }

    override fun render(state: ContractDetailState, view: ContractDetailView) {
        with(state) {
            view.showLoading(loading)
            error.value?.let { view.onError(it) }
            contracts.value?.let { view.showContracts(it) }
            if (submitRequest.value) {
                view.onSubmitRequest()
            }
        }
    }


    companion object {
        private fun extractSubject(view: ContractDetailView): Observable<RequestContractDetailDomain> {
            return view.submitSubject
        }

        private fun requestContractDetail(
            presenterContractDetail: PresenterContractDetail,
            request: RequestContractDetailDomain
        ): Observable<AnyPartialViewState> {
            // startWith puts ContractDetailLoading ahead of the result, and onErrorReturn turns a
            // failure into ContractDetailError. The stream handed to flatMap therefore completes
            // instead of erroring, and later submissions are still handled.
            return presenterContractDetail.useCaseContractDetail.execute(request)
                .subscribeOn(presenterContractDetail.io)
                .map(::map)
                .startWith(ContractDetailLoading())
                .onErrorReturn(::mapError)
        }

        private fun map(response: ResponseContractDetailDomain) : AnyPartialViewState {
            return ContractDetailLoaded(contractDetailList = response.contractDetailList)
        }

        private fun mapError(error: Throwable) : AnyPartialViewState {
            return ContractDetailError(error = error)
        }
    }


}
