/*
 * Drives the internet package list with a reduce loop. Three streams feed it: load requests,
 * operator requests and package clicks from a use case. Each is mapped to a partial view state,
 * and the merged stream is reduced into InternetPackageListState, starting from a default state.
 * render then pushes each state to the view, filtering the bundles by the view's SIM type before
 * setting the packages.
 */
package com.prisalin.app.android.ui.internet.pakage.list

import android.os.Bundle
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.ResponseInternetPackageOperatorDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import usecase.GetInternetPackagesUseCase
import internetpackage.InternetPackageListState
import internetpackage.InternetPackageListView
import internetpackage.LoadingAction
import internetpackage.PackageListItemClickUseCase
import internetpackage.PackagesErrorAction
import internetpackage.PackagesSuccessAction
import internetpackage.SelectBundleAction
import internetpackage.StartLoadingAction
import io.reactivex.Observable
import io.reactivex.Scheduler
import util.toPackageMap
import com.prisalin.app.android.slick.AnyPartialViewState

class PresenterInternetPackageList(
        main: Scheduler,
        io: Scheduler,
        private val useCaseGetInternetPackages: GetInternetPackagesUseCase,
        private val useCasePackageListItemClickStream: PackageListItemClickUseCase
) : SlickPresenterUni<InternetPackageListView, InternetPackageListState>(main = main, io = io) {

    override fun bindView(view: InternetPackageListView) {
        // Each packagesRequest emission becomes a StartLoadingAction, whatever value it carries.
        val startLoading = intent { it.packagesRequest() }
                .map {
                    createLoadingAction(it)
                }
        val loadPackages = intent { it.operatorRequest() }
                .switchMap {
                    loadInternetPackages(it)
                }
        // Package clicks come from the use case rather than from the view, and each emitted Bundle
        // becomes a SelectBundleAction.
        val selectBundle = useCasePackageListItemClickStream
                .execute(Unit)
                .subscribeOn(ioScheduler)
                .map {
                    toBundleAction(it)
                }
        reduce(InternetPackageListState(), merge(loadPackages, selectBundle, startLoading))
    }

    override fun render(state: InternetPackageListState, view: InternetPackageListView) {
        state.error.value?.apply {
            view.handleError(this)
        }
        view.setLoading(state.loading.value)
        if (state.empty.value) {
            view.showEmptyState()
        }
        if (state.packagesLoaded.value){
            // drop every bundle whose SIM type differs from the one the view shows
            state.packages.forEach {
                val btl = ArrayList<BundleDomain>().also {bundle->
                    it.value.forEach {
                        bundle.addAll(it.bundles)
                    }
                }.toMutableList().also { bundle->
                    val btt = bundle.filter {
                        it.type != view.getSimType()
                    }.toMutableList()

                    it.value.map {
                        it.bundles.removeAll(btt)
                    }
                }
            }
            // Passes a new LinkedHashMap built from toPackageMap's result.
            view.setPackages(LinkedHashMap(toPackageMap(state.packages)))
            view.setEmpty(state.packages.isEmpty())
        }
        if (state.finished.value) {
            view.hideLoading()
        }
        state.bundleAction.value?.let { view.openBundle(it) }
    }

    private fun createLoadingAction(u: Unit): AnyPartialViewState {
        return StartLoadingAction()
    }

    private fun loadInternetPackages(requestInternetPackageDomain: RequestInternetPackageDomain): Observable<AnyPartialViewState> {
        // The stream starts with LoadingAction(true) and then emits a single success or error
        // action. onErrorReturn turns a failure into PackagesErrorAction, so the merged stream
        // does not terminate. Results are delivered on the main scheduler.
        return useCaseGetInternetPackages.execute(requestInternetPackageDomain)
                .subscribeOn(ioScheduler)
                .map<AnyPartialViewState> {
                    toSuccessAction(it)
                }
                .onErrorReturn { toErrorAction(it) }
                .startWith(LoadingAction(true))
                .observeOn(mainScheduler)
    }

    private fun toSuccessAction(it: ResponseInternetPackageOperatorDomain): AnyPartialViewState {
        return PackagesSuccessAction(it)
    }

    private fun toErrorAction(it: Throwable): AnyPartialViewState {
        return PackagesErrorAction(it)
    }

    private fun toBundleAction(b: Bundle): AnyPartialViewState {
        return SelectBundleAction(b)
    }
}
