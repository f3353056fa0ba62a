package internetpackage

import android.os.Bundle
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.ResponseInternetPackageOperatorDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mainpage.OneShot

/** The internet package list screen, as its presenter drives it. */
interface InternetPackageListView : ErrorHandler2 {
    fun packagesRequest(): Observable<Unit>
    fun operatorRequest(): Observable<RequestInternetPackageDomain>
    fun getSimType(): SimType
    fun setLoading(loading: Boolean)
    fun showEmptyState() = setEmpty(true)
    fun setPackages(packages: LinkedHashMap<String, List<BundleSectionDomain>>)
    fun setEmpty(empty: Boolean)
    fun hideLoading() = setLoading(false)
    fun openBundle(bundle: Bundle)
    fun clearTabs()
    fun reloadPackages()
}

/** The package chosen on a list page (its confirm screen's arguments), as the list screen hears it. */
class PackageListItemClickUseCase(private val subject: PublishSubject<Bundle>) {
    fun execute(parameter: Unit): Observable<Bundle> = subject
}

/**
 * What the list screen renders: the operator's packages by category once loaded, loading, an
 * error, an empty answer, and a chosen package to open, each acted on once where it is a OneShot.
 */
data class InternetPackageListState(
    val error: OneShot<Throwable?> = OneShot(null, null),
    val loading: OneShot<Boolean> = OneShot(false, false),
    val empty: OneShot<Boolean> = OneShot(false, false),
    val packagesLoaded: OneShot<Boolean> = OneShot(false, false),
    val packages: Map<String, List<BundleSectionDomain>> = emptyMap(),
    val finished: OneShot<Boolean> = OneShot(false, false),
    val bundleAction: OneShot<Bundle?> = OneShot(null, null)
)

/** The screen asks for its packages: it shows loading. */
class StartLoadingAction : PartialViewState<InternetPackageListState> {
    override fun reduce(state: InternetPackageListState) = state.copy(loading = OneShot(true, true))
}

/** The packages are being fetched (or not). */
class LoadingAction(private val loading: Boolean) : PartialViewState<InternetPackageListState> {
    override fun reduce(state: InternetPackageListState) = state.copy(loading = OneShot(loading, loading))
}

/** The operator's packages, by category title in the backend's order; none is an empty answer. */
class PackagesSuccessAction(private val response: ResponseInternetPackageOperatorDomain) :
    PartialViewState<InternetPackageListState> {
    override fun reduce(state: InternetPackageListState): InternetPackageListState {
        val packages = LinkedHashMap<String, List<BundleSectionDomain>>()
        response.bundleCategories.orEmpty().forEach { packages[it.title] = it.bundleSections }
        return state.copy(
            loading = OneShot(false, false), packages = packages, packagesLoaded = OneShot(true, false),
            empty = OneShot(packages.isEmpty(), false), finished = OneShot(true, false)
        )
    }
}

/** The packages could not be fetched: the error is shown once. */
class PackagesErrorAction(private val throwable: Throwable) : PartialViewState<InternetPackageListState> {
    override fun reduce(state: InternetPackageListState) = state.copy(
        loading = OneShot(false, false), error = OneShot(throwable, null), finished = OneShot(true, false)
    )
}

/** A package chosen on a page: its confirm screen opens once. */
class SelectBundleAction(private val bundle: Bundle) : PartialViewState<InternetPackageListState> {
    override fun reduce(state: InternetPackageListState) = state.copy(bundleAction = OneShot(bundle, null))
}
